/*
 * Builds a map page where the user pans the map under a fixed pin and then confirms the centre
 * point against an area boundary. The init block lays out the views and applies their constraints.
 * It then adds a SupportMapFragment into the map container through the host fragment's child
 * fragment manager. The map only arrives later in onMapReady, which stores it in googleMap; until
 * then every map call is skipped through safe calls. The locate-self button goes through
 * checkLocationPermission to getLastLocation, which redraws the area outline and moves the camera
 * to the device's last known position.
 */
package com.velroren.android.ui.screen.myAddresses.map

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import ui.base.AlertRenderer
import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.extension.checkPermissionsStatus
import com.fondesa.kpermissions.extension.permissionsBuilder
import app.listeners2.PermissionRequester
import app.map2.LocationPermissionCallback
import com.fondesa.kpermissions.request.PermissionRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.PolyUtil
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Location
import com.velroren.android.ui.screen.myAddresses.map.sub.OpenSettingDialog
import com.velroren.android.ui.screen.myAddresses.map.sub.PinDropLocationIcon
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.ConstraintLayoutParams
import app.ui2.ConstraintMatchWidthParams
import units.dpToPx
import drawable.DrawableBuilder
import app.ui.IconView
import app.localization2.AppColors
import app.localization2.AddressStrings
import maps.moveCamera
import app.cart.ClickHandler

/**
 * Fullscreen interactive map for picking a location.
 * @param fragment Owner fragment that hosts the embedded Google Map.
 * @param onLocationSelected Callback with the selected [Location].
 * @param retryAction Retry callback bound to the stateful error view.
 */
@SuppressLint("ViewConstructor")
class MapView(
    private val fragment: Fragment,
    val navigator: AlertRenderer,
    val onLocationSelected: (Location) -> Unit,
    override val retryAction: () -> Unit
) : PageContainer.StatefulContainer.StatefulSimplePage(fragment.requireContext()), OnMapReadyCallback {

    // Layout references
    private val mapContainer: FrameLayout
    private val pinIcon: PinDropLocationIcon
    var settingDialog: OpenSettingDialog? = null

    // Map integration
    var googleMap: GoogleMap? = null
    /**
     * The area outline drawn on the map. isCameraInsidePolygon returns false while it is null, and
     * onMapReady treats null as "no area drawn yet".
     */
    var polygon: Polygon? = null
    /**
     * In the code here, only onRetry reads it, where it becomes the argument to showLoading.
     */
    var area: Area.WithBoundary? = null

    init {
        // Used for the confirm button's side and bottom insets and for the gap between the
        // locate-self button and the confirm button.
        val margin = dpToPx(20)
        val strings = AddressStrings
        actionBar.title = strings.getString("selectLocation", "Select Location")
        val layout = ConstraintLayout(context).apply {
            clipChildren = false
        }
        mapContainer = FrameLayout(layout.context).apply {
            // ConstraintSet addresses views by id, so each child gets a fresh generated id before
            // the constraints are built.
            id = View.generateViewId()
            isSaveEnabled = false
        }
        layout.addView(mapContainer, ConstraintLayoutParams.createMatchBoth())
        // Despite its name, this guideline is horizontal at half the height. The pin's bottom edge
        // is tied to it, so the pin's tip sits at the vertical centre of the map.
        val topGuideline = Guideline(context).apply {
            id = View.generateViewId()
            isSaveEnabled = false
        }
        layout.addView(topGuideline, ConstraintMatchWidthParams(ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            orientation = ConstraintLayout.LayoutParams.HORIZONTAL
            guidePercent = 0.5f
        })
        // Despite its name, this guideline is vertical at half the width. The pin's start and end
        // are both tied to it, which centres the pin horizontally.
        val bottomGuideline = Guideline(context).apply {
            id = View.generateViewId()
            isSaveEnabled = false
        }
        layout.addView(bottomGuideline, ConstraintMatchWidthParams(ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            orientation = ConstraintLayout.LayoutParams.VERTICAL
            guidePercent = 0.5f
        })
        pinIcon = PinDropLocationIcon(layout.context).apply {
            id = View.generateViewId()
            isSaveEnabled = false
        }
        layout.addView(pinIcon, ConstraintLayoutParams.createWrapBoth())
        val pinBtn = BaseButton.SecondaryButton(context).apply {
            id = View.generateViewId()
            isSaveEnabled = false
            text = strings.getString("confirmPin", "Confirm Pin Location")
            // Confirms the map centre, which the pin points at, once it lies inside the area.
            setOnClickListener(ClickHandler(5, this@MapView))
        }
        layout.addView(pinBtn, ConstraintLayoutParams.createMatchWidthWrapHeight())
        val locateSelf = FrameLayout(context).apply {
            id = View.generateViewId()
            isSaveEnabled = false
            elevation = dpToPx(6).toFloat()
            background = DrawableBuilder(context).apply {
                circle()
                fill(AppColors.GradientBackgrounds.SURFACE_FILL)
            }.build()
            val iconView = IconView(context).apply {
                icon = "GPS"
            }
            val iconSize = dpToPx(24)
            addView(iconView, FrameLayoutParams(iconSize, iconSize).apply {
                gravity = Gravity.CENTER
            })
            setOnClickListener { checkLocationPermission(this@MapView) }
        }
        val buttonSize = dpToPx(48)
        layout.addView(locateSelf, ConstraintLayoutParams(buttonSize, buttonSize))

        // constraints
        val cs = ConstraintSet().apply {
            // clone reads the views already added to the layout, so it must run after every
            // addView above. The connections then override their positions, and applyTo writes
            // them back.
            clone(layout)
            connect(mapContainer.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(mapContainer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(mapContainer.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(mapContainer.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(pinIcon.id, ConstraintSet.START, bottomGuideline.id, ConstraintSet.START)
            connect(pinIcon.id, ConstraintSet.END, bottomGuideline.id, ConstraintSet.END)
            connect(pinIcon.id, ConstraintSet.BOTTOM, topGuideline.id, ConstraintSet.BOTTOM)
            connect(pinBtn.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin)
            connect(pinBtn.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin)
            connect(pinBtn.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, margin)
            connect(locateSelf.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin)
            // Places the locate-self button at the end edge, one margin above the confirm button.
            connect(locateSelf.id, ConstraintSet.BOTTOM, pinBtn.id, ConstraintSet.TOP, margin)
        }

        cs.applyTo(layout)
        setContentView(layout)
        // Registers this view so that onMapReady runs once the fragment's map is ready. Nothing
        // can be drawn before that.
        val mapFragment = SupportMapFragment().apply {
            getMapAsync(this@MapView)
        }
        fragment.childFragmentManager.commit {
            add(mapContainer.id, mapFragment)
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this client does not
     * exist yet while init runs. The init block only sets listeners that reach it later.
     */
    private val locationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(fragment.requireActivity())

    /**
     * Requests the last known device location to focus the camera.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        // clear() removes every shape drawn on the map, so the outline for [polygon] is drawn
        // again afterwards.
        val shape = polygon?.let {
            // Copies every visual setting and point of the current outline, so the redrawn polygon
            // looks the same and still serves isCameraInsidePolygon.
            PolygonOptions().addAll(it.points).strokeColor(it.strokeColor).strokeWidth(it.strokeWidth)
                .fillColor(it.fillColor).geodesic(it.isGeodesic).zIndex(it.zIndex)
        }
        googleMap?.clear()
        // If the map is still null, the old polygon reference is kept.
        if (shape != null) polygon = googleMap?.addPolygon(shape) ?: polygon
        // The fused client's last location is a cached fix and may be null. In that case the
        // camera stays where it is; otherwise it moves to zoom level 14.
        locationClient
            .lastLocation
            .addOnSuccessListener {
                if (googleMap != null && it != null) {
                    googleMap?.moveCamera(Location(it.latitude, it.longitude), 14f, true)
                }
            }
    }

    /**
     * Turns off the built-in zoom, my-location, toolbar and compass controls, so the page's own
     * buttons are the only map controls shown.
     */
    override fun onMapReady(map: GoogleMap) {
        map.uiSettings.apply {
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false
            isMapToolbarEnabled = false
            isCompassEnabled = false
        }
        map.setOnCameraIdleListener { }
        map.setOnCameraMoveListener {
        }
        googleMap = map
        // An area that arrived before the map is drawn now: its observer in MapFragment runs again.
        if (polygon == null) (fragment as MapFragment).viewModel.areaState.run { value?.let { value = it } }
    }

    /**
     * Returns `true` when the camera target lies inside [polygon].
     */
    fun isCameraInsidePolygon(): Boolean {
        // Returns false before the map is ready. Because the pin's tip sits at the screen centre,
        // the camera target is the point under the pin.
        val cameraPoint = googleMap?.cameraPosition?.target ?: return false
        val polyPoint = polygon ?: return false
        // The last argument treats each edge of the outline as a geodesic segment rather than a
        // straight line on the projection.
        return PolyUtil.containsLocation(cameraPoint, polyPoint.points, true)
    }

    /**
     * Exposes the retry callback provided at construction time.
     */

    override fun onRetry() {
        this.showLoading(area != null)
    }

    /** Asks again for the device location, once the permission is granted. */
    fun retryLocation() = getLastLocation()

    /**
     * The function takes the view explicitly and runs inside with(view), so it can reach the
     * private fragment and getLastLocation.
     */
    companion object {
        /** The locate-self button's click: the device location, asking for the permission first when needed. */
        fun checkLocationPermission(view: MapView) = with(view) {
            // When fine location is already granted, the map goes straight to the last known
            // location without asking.
            if (fragment.requireActivity().checkPermissionsStatus("android.permission.ACCESS_FINE_LOCATION").allGranted()) {
                getLastLocation()
            } else {
                // The request is built from the fragment, so the permission result comes back
                // through that fragment.
                val request = PermissionRequester.of(fragment.permissionsBuilder("android.permission.ACCESS_FINE_LOCATION").build())
                // Gets the location once granted, else shows the settings prompt (settingDialog).
                request.addCallback(LocationPermissionCallback(request, this))
                request.send()
            }
        }
    }
}
