/*
 * Handles the map's marker-click binder call for the store locator screen. The call rebuilds the
 * clicked marker's delegate from the parcel and looks the marker up in the screen's store map.
 * When a store matches, the screen pages to it and selects it. For code 1 the reply reports the
 * click as consumed even when no store matches, so the map skips its default marker handling.
 */
package app.maps.ipc

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import app.dispatch3.ActionListenerDispatcher
import app.maps.model.IMarkerDelegate
import app.maps.model.MarkerDelegateProxy
import app.maps.model.MarkerKey
import app.maps.model.ParcelChecks
import com.velroren.android.ui.screen.storeLocator.StoreLocatorView as StoreLocatorScreen

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnMarkerClickListener.
 */
abstract class OnMarkerClickStub : BinderStub(MAGIC_STRING, TRANSACT_code) {

    companion object {
        private const val MAGIC_STRING = "com.google.android.gms.maps.internal.IOnMarkerClickListener"
        private const val TRANSACT_code = 1
    }

    override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean {
        if (code != TRANSACT_code) {
            return false
        }

        // 1. Read the clicked marker's delegate, preferring a local implementation over a proxy
        val binder: IBinder? = data.readStrongBinder()
        val delegate: IMarkerDelegate?
        if (binder == null) {
            delegate = null
        } else {
            // An in-process delegate comes back directly from queryLocalInterface, and a remote
            // binder is wrapped in MarkerDelegateProxy.
            val local: IInterface? = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate")
            delegate = if (local is IMarkerDelegate) local else MarkerDelegateProxy(binder)
        }
        ParcelChecks.enforceNoDataAvail(data)

        // 2. Scroll the store pager to the clicked store and select it
        val marker = MarkerKey(delegate)
        val view = ((this as MarkerClickDelegate).dispatcher as ActionListenerDispatcher).owner as StoreLocatorScreen
        val store = view.storesByMarker[marker]
        if (store != null) {
            val pager = view.storePager
            val adapter = pager.adapter
            // The page index is the store's position in the adapter's items, found by equality.
            val index = adapter.items.indexOf(store)
            pager.viewPager.setCurrentItem(index)
            view.selectStore(store)
        }

        // 3. Report the click as handled
        reply.writeNoException()
        // Boolean results travel as an int after the no-exception header, and 1 means true.
        reply.writeInt(1)
        return true
    }
}
