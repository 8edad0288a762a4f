package app.connection

import com.google.android.gms.common.ConnectionResult

/** Told when a client connection fails. */
interface ConnectionFailedListener {
    fun onFailed(result: ConnectionResult)
}
