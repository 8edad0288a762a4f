package app.listeners2

import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.request.PermissionRequest
import permissions.PermissionResult

/**
 * A permission request as the app's callbacks see it: each callback gets the results as
 * [PermissionResult]s and removes itself once it has its answer.
 */
interface PermissionRequester {
    fun addCallback(callback: PermissionCallback)

    fun removeCallback(callback: PermissionCallback)

    fun send()

    interface PermissionCallback {
        fun onPermissionResult(result: List<PermissionResult>)
    }

    companion object {
        /** The kpermissions request (permissionsBuilder(...).build()) behind the app's callbacks. */
        fun of(request: PermissionRequest): PermissionRequester = object : PermissionRequester {
            private val listeners = HashMap<PermissionCallback, PermissionRequest.Listener>()

            override fun addCallback(callback: PermissionCallback) {
                val listener = object : PermissionRequest.Listener {
                    override fun onPermissionsResult(result: List<PermissionStatus>) {
                        callback.onPermissionResult(result.map { status ->
                            when (status) {
                                is PermissionStatus.Granted -> PermissionResult.Granted(status.permission)
                                is PermissionStatus.Denied.ShouldShowRationale ->
                                    PermissionResult.Denied.ShouldShowRationale(status.permission)
                                is PermissionStatus.Denied.Permanently -> PermissionResult.Denied.Permanently(status.permission)
                                is PermissionStatus.RequestRequired -> PermissionResult.RequestRequired(status.permission)
                            }
                        })
                    }
                }
                listeners[callback] = listener
                request.addListener(listener)
            }

            override fun removeCallback(callback: PermissionCallback) {
                listeners.remove(callback)?.let(request::removeListener)
            }

            override fun send() = request.send()
        }
    }
}
