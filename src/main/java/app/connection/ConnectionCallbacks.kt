package app.connection

import android.os.Bundle

/** Callbacks of a client connection: connected with its hints, or suspended with a cause. */
interface ConnectionCallbacks : ReadyState {
    fun onConnected(bundle: Bundle?)

    fun onSuspended(cause: Int, flag: Boolean)
}
