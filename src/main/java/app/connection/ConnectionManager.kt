package app.connection

import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import java.util.concurrent.locks.ReentrantLock

/**
 * State of a client made of two connections, guarded by [lock]. The connection callbacks record
 * results here; subclasses decide what an update and a suspension do.
 */
abstract class ConnectionManager(@JvmField val callbacks: GoogleApiClient.ConnectionCallbacks) {
    @JvmField val lock = ReentrantLock()
    @JvmField var connectionBundle: Bundle? = null
    @JvmField var connectionResult: ConnectionResult? = null
    @JvmField var otherConnectionResult: ConnectionResult? = null
    @JvmField var isSuspended = false

    /** Called under [lock] after a connection result was recorded. */
    protected abstract fun onUpdate()

    /** Called under [lock] when a suspension is not just forwarded. */
    protected abstract fun onSuspension(cause: Int, flag: Boolean)

    companion object {
        @JvmStatic fun update(manager: ConnectionManager) = manager.onUpdate()

        @JvmStatic fun handleSuspension(manager: ConnectionManager, cause: Int, flag: Boolean) =
            manager.onSuspension(cause, flag)
    }
}
