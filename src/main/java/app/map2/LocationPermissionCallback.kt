/*
 * Handles a location permission result for a MapView. If ViewStyler.allGranted accepts the result,
 * it retries the location. Otherwise it logs the denial and opens a settings dialog, unless one is
 * already showing. Both outcomes end with the callback unregistering itself.
 */
package app.map2

import android.util.Log
import app.listeners2.PermissionRequester
import styling.ViewStyler
import com.velroren.android.ui.screen.myAddresses.map.MapView
import com.velroren.android.ui.screen.myAddresses.map.sub.OpenSettingDialog
import com.velroren.nzcodebase.extenstions.simpleClassName
import permissions.PermissionResult

class LocationPermissionCallback(
    private val permissionRequester: PermissionRequester,
    private val view: MapView,
) : PermissionRequester.PermissionCallback {

    override fun onPermissionResult(result: List<PermissionResult>) {
        if (ViewStyler.allGranted(result)) {
            Log.d(this.view.simpleClassName(), "ACCESS_FINE_LOCATION granted")
            this.view.retryLocation()
        } else {
            ViewStyler.logMessage(this.view.simpleClassName(), "ACCESS_FINE_LOCATION denied")
            val mapView = this.view
            // The null check keeps repeated denials from stacking dialogs. The field returns to
            // null only through the DismissClearListener attached below.
            if (mapView.settingDialog == null) {
                val newDialog = OpenSettingDialog(mapView.context)
                newDialog.setOnDismissListener(DismissClearListener(0, mapView))
                mapView.settingDialog = newDialog
                newDialog.show()
            }
        }
        // This runs after both branches, so this instance handles only a single result.
        this.permissionRequester.removeCallback(this)
    }
}
