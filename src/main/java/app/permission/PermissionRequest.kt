/*
 * Permission request that registers itself as the handler's callback when constructed. It passes
 * each result to every listener and asks the handler to request its permissions when send is
 * called.
 */
package app.permission

import android.app.Activity
import app.listeners2.ListenerRegistry
import app.listeners2.PermissionResultSource
import java.util.ArrayList

class PermissionRequest(
    activity: Activity,
    val permissions: Array<String>,
    val handler: PermissionRequester
): ListenerRegistry<PermissionResultSource.Listener>(),
    PermissionRequester.PermissionCallback
{
    init {
        handler.attachListener(permissions, this)
    }

    override fun onPermissionsResult(result: ArrayList<String>) {
        // Iterates over a copy so listeners can add or remove themselves during dispatch.
        for (callback in listeners.toList()) {
            callback.onPermissionsResult(result)
        }
    }

    override fun send() {
        handler.requestPermissions(permissions)
    }
}
