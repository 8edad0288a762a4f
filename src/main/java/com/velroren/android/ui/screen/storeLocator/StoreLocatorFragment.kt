/*
 * Lists stores on a map and in a pager-based selector, and opens a chosen store in an external map
 * app. createView gives the view two callbacks: one asks the view model for stores, and the other
 * launches a map for a store and shows an error alert if no activity can handle it. Each emission
 * of the stores LiveData updates the title count and fills the selector. It then loads selected
 * and unselected marker icons from resources cached as files, adds a marker per store and selects
 * the store at defaultIndex.
 */
package com.velroren.android.ui.screen.storeLocator

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.icon.ResourceProvider
import ui.base.BaseStageViewModel
import ui.base.StageStateViewModel
import ui.base.UiMessage
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.Source
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.localization2.SharedStrings
import app.localization2.StoreStrings
import app.alerts.alertRenderer
import java.io.File
import app.map.MapLauncher.openMap
import org.koin.androidx.viewmodel.ext.android.viewModel

class StoreLocatorFragment : BaseFragmentVMState<StoreLocatorView, StoreLocatorViewModel>() {

    private val storeLocatorViewModel by viewModel<StoreLocatorViewModel>()
    override val viewModel: StoreLocatorViewModel get() = storeLocatorViewModel

    override val stateViewModel: StoreLocatorViewModel get() = storeLocatorViewModel

    override val source: Source
        get() = Source.StoreLocator

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): StoreLocatorView {
        return StoreLocatorView(this, {
            storeLocatorViewModel.requestStores()
        }, { store ->
            val location = store.location
            // When openMap throws ActivityNotFoundException, the tap shows a generic error alert
            // instead of crashing the screen.
            try {
                openMap(requireContext(), store.name, location.lat, location.lng)
            } catch (e: ActivityNotFoundException) {
                alertRenderer.showAlert(
                    UiMessage.Error(SharedStrings.errorMessage)
                )
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        storeLocatorViewModel.stores.observe(viewLifecycleOwner) { stores ->
            contentView?.apply {
                // The count is appended to the localised title. For example, three stores with the
                // string resolving to its default give "Meadowmart Stores (3)".
                actionBar.setTitle(
                    "${StoreStrings.getString("velrorenStores", "Meadowmart Stores")} (${stores.size})"
                )
                this.storeSelectorView.apply {
                    this.stores = stores
                    this.storeAdapter.setItems(stores)
                    // Posting defers the selection until after setItems has been handled by the
                    // pager, so the page at defaultIndex exists when it is selected.
                    this.pager.post {
                        this.setSelectedStore(
                            index = defaultIndex,
                            shouldAnimate = false,
                            isFromLocationUpdate = true
                        )
                    }
                }
                val type = Resource.Type.Image
                // Each icon is loaded on its own. If lookup or copy fails, that icon stays null,
                // and markers built without an icon fall back to the Google Maps default marker.
                val markerFile = try {
                    val resource = ResourceProvider.findResource("store_marker", type)
                    val file = File(context.cacheDir, "store_marker")
                    resource.copyTo(file)
                    file
                } catch (e: Throwable) {
                    null
                }
                this.selectedMarkerIcon =
                    markerFile?.let { BitmapDescriptorFactory.fromPath(it.absolutePath) }
                val unselectedMarkerFile = try {
                    val resource =
                        ResourceProvider.findResource("store_marker_unselected", type)
                    val file = File(context.cacheDir, "store_marker_unselected")
                    resource.copyTo(file)
                    file
                } catch (e: Throwable) {
                    null
                }
                this.markerIcon =
                    unselectedMarkerFile?.let { BitmapDescriptorFactory.fromPath(it.absolutePath) }
                // Every marker starts with the unselected icon. storeMarkers maps each added
                // marker back to its store so taps can be resolved. If map is null, no marker and
                // no mapping is created, though the default store is still selected.
                stores.forEachIndexed { index, store ->
                    val marker = MarkerOptions().apply {
                        markerIcon?.let { this@apply.icon(it) }
                        this@apply.position(LatLng(store.location.lat, store.location.lng))
                    }
                    map?.addMarker(marker)?.also {
                        storeMarkers[it] = store
                    }
                    // With defaultIndex 0 the first store is selected through onStoreClicked, and
                    // an empty list selects nothing.
                    if (index == defaultIndex) {
                        onStoreClicked(store)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared by the pager's initial page and the marker loop, so both start on the same store.
         */
        val defaultIndex = 0
    }
}
