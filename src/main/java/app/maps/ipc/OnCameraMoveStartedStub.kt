/*
 * Handles the map's camera-move-started binder call: transaction code 1 reads the move reason,
 * then tells the owning MapView's camera callback that movement began.
 */
package app.maps.ipc

import android.os.Parcel
import app.dispatch3.ActionDispatcher
import app.maps.model.ParcelChecks
import com.velroren.android.ui.screen.myAddresses.map.MapView

abstract class OnCameraMoveStartedStub : BinderStub("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener",
        1) {

    override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean {
        if (code != 1) {
            return false
        }

        // 1. Reason for the camera move; not used here
        data.readInt()
        // The reason has to be read first, so the parcel position is past it before this
        // trailing-data check runs.
        ParcelChecks.enforceNoDataAvail(data)

        // 2. Notify the map view
        val view = ((this as CameraMoveStartedDelegate).dispatcher as ActionDispatcher).owner as MapView
        view.cameraCallback.onCameraMoveStarted()

        // 3. Fulfill return headers
        reply.writeNoException()

        return true
    }
}
