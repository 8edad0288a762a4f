/*
 * Builds a store locator page in which a map fragment fills the screen and a bottom overlay holds
 * a location button and a store carousel. The location button goes through
 * checkLocationPermission, which either fetches the last known location at once or asks for the
 * permission first. Both paths end in getLastLocation, which recenters the camera only once
 * onMapReady has set map. Taps in the carousel and taps on map markers both go to onStoreClicked,
 * which swaps marker icons using storeMarkers and then recenters on the store. The view holds its
 * state in map, storeMarkers, the two marker icons and settingDialog.
 */
package com.velroren.android.ui.screen.storeLocator

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import maps.moveCamera
import app.renvitro.RenviTroView
import color.ColorValue
import color.ColorGradient
import app.model.Store
import com.velroren.android.ui.screen.myAddresses.map.sub.OpenSettingDialog
import com.velroren.android.ui.view.PageContainer
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.drawable.DrawableProperties
import app.localization2.AppColors
import app.localization2.StoreStrings
import drawable.DrawableBuilder
import app.ui.IconView
import app.ui2.applyMargins
import app.ui2.setMargin
import units.dpToPx

/**
 * The constructor takes a Fragment and callbacks instead of the standard View constructor
 * arguments, so this view can only be built in code.
 */
@SuppressLint("ViewConstructor")
class StoreLocatorView(
    private val fragment: Fragment,
    override val retryAction: () -> Unit,
    private val onStoreSelected: (Store) -> Unit,
) : PageContainer.StatefulContainer.StatefulSimplePage(fragment.requireContext()), OnMapReadyCallback {

    /**
     * Not null only while a settings dialog is on screen.
     */
    var settingDialog: OpenSettingDialog? = null

    companion object {

        const val DEFAULT_FLAGS = 0

        /**
         * Unlike checkLocationPermission, this neither checks nor requests the location permission
         * before asking for the location.
         */
        fun requestLocation(
            view: StoreLocatorView
        ) {
            view.getLastLocation()
        }

        /** The same as [checkLocationPermission]. */
        fun requestCurrentLocation(view: StoreLocatorView) = checkLocationPermission(view)

        /**
         * Lives in the companion and takes the view so it can reach the private fragment;
         * requireActivity throws if the fragment is not attached to an activity.
         */
        fun checkLocationPermission(view: StoreLocatorView) {
            val fragment = view.fragment
            val activity = fragment.requireActivity()
            // When the check passes the location is fetched at once; otherwise this method only
            // starts the permission request, and the listener below gets the outcome.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                view.getLastLocation()
                return
            }
            val requester = fragment.permissionsBuilder(Manifest.permission.ACCESS_FINE_LOCATION).build()
            requester.addListener(object : PermissionRequest.Listener {
                override fun onPermissionsResult(result: List<PermissionStatus>) {
                    // Removed after any result, so one request gives at most one answer.
                    requester.removeListener(this)
                    if (result.allGranted()) {
                        view.getLastLocation()
                    } else if (view.settingDialog == null) {
                        // A denial offers the app settings; one dialog at a time.
                        view.settingDialog = OpenSettingDialog(view.context).apply {
                            // Clearing the reference on dismiss lets a later denial show the
                            // dialog again.
                            setOnDismissListener { view.settingDialog = null }
                            show()
                        }
                    }
                }
            })
            // The listener is added before the request is sent.
            requester.send()
        }
    }

    /**
     * Null until onMapReady runs, and every camera move checks it first.
     */
    var map: GoogleMap? = null
    /**
     * Keyed by marker, so a marker click finds its store with one lookup, and onStoreClicked walks
     * every entry to reset the icons.
     */
    val storeMarkers = HashMap<Marker, Store>()
    /**
     * When either icon is null, onStoreClicked leaves the matching markers' icons as they are.
     */
    var markerIcon: BitmapDescriptor? = null
    var selectedMarkerIcon: BitmapDescriptor? = null
    private val mapContainer: FrameLayout
    val storeSelectorView: RenviTroView
    private val locationClient: FusedLocationProviderClient

    init {
        actionBar.setTitle(StoreStrings.getString("velrorenStores", "Velroren Stores"))

        val root = FrameLayout(context)

        // Map fragment container
        val mapLayout = FrameLayout(root.context)
        // The generated id lets the fragment transaction at the end of init place the map in this
        // container; with saving off, the container keeps no view state across recreation.
        mapLayout.id = View.generateViewId()
        mapLayout.isSaveEnabled = false
        mapContainer = mapLayout
        // The map is added first so that the overlay added later draws above it.
        root.addView(mapContainer, FrameLayoutParams.matchParent())

        // Overlay: GPS button + store carousel
        val overlay = LinearLayout(root.context)
        overlay.orientation = LinearLayout.VERTICAL
        overlay.clipChildren = false
        overlay.clipToPadding = false
        // The overlay background is a gradient from the white fill at alpha 102 to ColorValue(0,
        // null), laid over the lower part of the map.
        val overlayBackground = DrawableBuilder(overlay.context)
        val properties: DrawableProperties = overlayBackground.properties
        properties.useGradient = true
        properties.angle = 90
        overlayBackground.gradientColors(
            ColorGradient(AppColors.SurfaceColors.WHITE_FILL.withAlpha(102), ColorValue(0, null))
        )
        properties.gradientType = 0
        overlay.background = overlayBackground.build()

        // GPS button
        val gpsButton = FrameLayout(context)
        gpsButton.id = View.generateViewId()
        gpsButton.isSaveEnabled = false
        // A 6dp elevation lifts the button above the map with a shadow.
        gpsButton.elevation = dpToPx(6).toFloat()
        val gpsBackground = DrawableBuilder(gpsButton.context)
        gpsBackground.rectangle()
        gpsBackground.solidColor(AppColors.GradientBackgrounds.BACKGROUND_FILL)
        gpsButton.background = gpsBackground.build()
        val gpsIcon = IconView(gpsButton.context)
        gpsIcon.setIcon("GPS")
        val iconSize = dpToPx(24)
        val iconParams = FrameLayoutParams(iconSize, iconSize)
        iconParams.gravity = Gravity.CENTER
        gpsButton.addView(gpsIcon, iconParams)
        // Each tap checks the permission again, so a permission revoked while the page is open is
        // asked for again.
        gpsButton.setOnClickListener { checkLocationPermission(this) }
        val buttonSize = dpToPx(48)
        val buttonParams = LinearParams(buttonSize, buttonSize)
        buttonParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        buttonParams.setMargin(dpToPx(20))
        overlay.addView(gpsButton, buttonParams)

        // Store carousel
        storeSelectorView = RenviTroView(context, ::onStoreClicked, onStoreSelected)
        val carouselParams = LinearParams.matchWidth()
        carouselParams.applyMargins(0, dpToPx(20), 0, dpToPx(20))
        overlay.addView(storeSelectorView, carouselParams)

        val overlayParams = FrameLayoutParams.matchWidth()
        // Bottom gravity pins the overlay to the lower edge, above the map.
        overlayParams.gravity = Gravity.BOTTOM
        root.addView(overlay, overlayParams)
        // The content view is set before the map fragment is added to its container.
        setContentView(root)

        // Map fragment attached to the container
        val mapFragment = SupportMapFragment.newInstance()
        // Until onMapReady receives the map, map stays null and every camera move is skipped.
        mapFragment.getMapAsync(this@StoreLocatorView)
        fragment.childFragmentManager.beginTransaction()
            .add(mapContainer.id, mapFragment)
            .commit()

        // Assigned last in init; getLastLocation is only reached later, from button taps or the
        // companion methods.
        this.locationClient = LocationServices.getFusedLocationProviderClient(fragment.requireActivity())
    }


    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        // With no map yet the location is still requested; the result is then dropped. The store
        // markers stay on the map.
        // Request the last known location from the location client
        locationClient.lastLocation.addOnSuccessListener { location: Location? ->
            val googleMap = map
            // The fused client can report a null last location, for example when no fix is known
            // yet, and in that case the camera stays where it is.
            if (googleMap != null && location != null) {
                // The platform Location is converted into the app's own Location model and passed
                // with 14f and true, the same arguments onStoreClicked uses.
                googleMap.moveCamera(
                    com.velroren.android.entity.model.Location(location.latitude, location.longitude),
                    14f,
                    true,
                )
            }
        }
    }

    /**
     * map is assigned only after the settings are applied, so other paths never see a
     * half-configured map.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.apply {
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false
            isMapToolbarEnabled = false
            isCompassEnabled = false
        }
        map = googleMap

        // Marker clicks select the matching store
        googleMap.setOnMarkerClickListener { marker ->
            storeMarkers[marker]?.let { onStoreClicked(it) }
            // Returning true consumes the click, so the map's default marker click handling does
            // not run.
            true
        }
    }

    /**
     * Stores are matched by id, not by object, so with markers for stores 3, 7 and 9, clicking
     * store 7 gives its marker selectedMarkerIcon and the markers for 3 and 9 get markerIcon.
     */
    fun onStoreClicked(store: Store) {
        storeMarkers.forEach { m ->
            val ic = if (store.id == m.value.id) selectedMarkerIcon else markerIcon
            ic?.let { m.key.setIcon(it) }
        }

        // With no map yet, the marker icons are still updated but the camera does not move.
        map?.moveCamera(
            com.velroren.android.entity.model.Location(store.location.lat, store.location.lng),
            14f,
            true,
        )
    }

}
