/*
 * Handles the map's camera-idle binder call. Transaction code 1 notifies the owning MapView, and
 * when the view reports it is out of bounds, the camera moves back to its area's location. Any
 * other code returns false and is left unhandled.
 */
package app.maps.ipc

import android.os.Parcel
import app.dispatch3.ActionListenerDispatcher
import app.maps.moveCamera
import com.google.android.gms.maps.model.CameraPosition
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Location
import com.velroren.android.ui.screen.myAddresses.map.MapView

abstract class OnCameraIdleStub : BinderStub("com.google.android.gms.maps.internal.IOnCameraIdleListener",
        1) {

    override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean {
        if (code != 1) {
            return false
        }

        // 1. Notify the map view and, when out of bounds, move the camera back to the area's location
        val view = ((this as CameraIdleDelegate).dispatcher as ActionListenerDispatcher).owner as MapView
        view.cameraCallback.onCameraIdle()
        if (!view.isInBounds()) {
            val boundary: Area.WithBoundary? = view.area
            val location: Location? = boundary?.location
            val map = view.map
            // Nothing moves when the area, its location or the map is missing.
            if (location != null && map != null) {
                val position: CameraPosition = map.cameraPosition
                // The current zoom is passed on, so the move keeps the zoom level.
                moveCamera(map, location, position.zoom, true)
            }
        }

        // 2. Fulfill return headers
        reply.writeNoException()

        return true
    }
}
