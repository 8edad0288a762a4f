/*
 * Lets the user pick a point on a map inside an area and passes the resulting address back to the
 * previous screen. The view model is built from the navigation arguments' requirements and the
 * shared error message. A map tap asks it to locate those coordinates, and retry asks it to load
 * the area again. When an area arrives, the fragment draws the area's boundary as a polygon and
 * centers the camera. When an address arrives, the fragment publishes it as the "location"
 * fragment result and navigates up.
 */
package com.velroren.android.ui.screen.myAddresses.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.velroren.android.entity.model.Location
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.screen.Source
import maps.moveCamera
import app.alerts.alertRenderer
import app.map2.MapFragmentArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.localization2.AppColors
import app.localization2.SharedStrings
import app.coroutines.internal.AppUtils

class MapFragment : BaseFragmentVMState<MapView, MapViewModel>() {

    override val source = Source.Map
    /**
     * navArgs is read inside the factory lambda, so the requirements come from the arguments only
     * when the view model is first created.
     */
    override val viewModel: MapViewModel by viewModel { parametersOf(navArgs.screenArgs.requirements, SharedStrings.errorMessage) }
    override val stateViewModel get() = viewModel
    private val navArgs: MapFragmentArgs by navArgs()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): MapView {
        return MapView(
            fragment = this,
            navigator = alertRenderer,
            onLocationSelected = { coordinates ->
                viewModel.requestLocate(coordinates)
            },
            retryAction = {
                viewModel.requestArea()
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so area updates stop once the view is destroyed, and an
        // update is skipped if the view is not a MapView.
        viewModel.areaState.observe(viewLifecycleOwner) { area ->
            (this.view as MapView?)?.let { mapView ->
                val previousLocation = viewModel.location
                mapView.area = area
                val options = PolygonOptions().apply {
                    strokeWidth(AppUtils.dpToPx(3).toFloat())
                    strokeColor(AppColors.ToggleColors.ON_FILL.value)
                    fillColor(AppColors.ToggleColors.ON_THUMB.value)
                    addAll(area.boundary.map { point ->
                        LatLng(point.lat, point.lng)
                    })
                }
                // If googleMap is not ready yet, polygon becomes null and the camera is not moved
                // either.
                mapView.polygon = mapView.googleMap?.addPolygon(options)
                // Prefer the location already chosen in the view model over the area's center
                val center: Location? = previousLocation ?: area.center
                mapView.googleMap?.let { googleMap ->
                    center?.let { location ->
                        googleMap.moveCamera(location, 14.0f, false)
                    }
                }
            }
        }
        viewModel.addressState.observe(viewLifecycleOwner) { address ->
            val result = bundleOf(
                "location" to address
            )
            // The result is set before navigating up, so the previous screen's "location" listener
            // receives it. The same key names both the request and the bundle entry.
            setFragmentResult("location", result)
            navigateUp()
        }
    }
}
