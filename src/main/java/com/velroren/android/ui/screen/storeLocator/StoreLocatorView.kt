package com.velroren.android.ui.screen.storeLocator

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import android.os.RemoteException
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import camera.moveCamera
import app.renvitro.RenviTroView
import color.ColorValue
import color.ColorGradient
import com.google.android.gms.maps.model.RuntimeRemoteException
import app.model.Store
import com.velroren.android.ui.screen.myAddresses.map.sub.OpenSettingDialog
import com.velroren.android.ui.view.StatefulContainer
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.drawable.DrawableProperties
import app.localization2.AppColors
import app.localization2.StoreStrings
import drawable.DrawableBuilder
import app.ui.IconView
import margins.setEdgeMargins
import margins.setMargin
import app.ui.storelocator.LocationPermissionCallback
import units.dpToPx
import z6.u_2

/**
 * The constructor takes a Fragment and callbacks, so this view has no standard (Context,
 * AttributeSet) constructor and cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class StoreLocatorView(
    private val fragment: Fragment,
    override val retryAction: () -> Unit,
    private val onStoreSelected: (Store) -> Unit,
) : StatefulContainer.Page.StatefulSimplePage(fragment.l0()), e7.b_2 {

    private var settingDialog: OpenSettingDialog? = null

    companion object {

        const val DEFAULT_FLAGS = 0

        fun requestLocation(
            view: StoreLocatorView
        ) {
            view.getLastLocation()
        }

        fun checkLocationPermission(view: StoreLocatorView) {
            val fragment = view.fragment
            val activity = fragment.k0()
            // When the check passes the location is fetched at once; otherwise this method only
            // starts the permission request, and LocationPermissionCallback gets the outcome.
            if (a.b_2.s(z8.d_2.h(activity, Manifest.permission.ACCESS_FINE_LOCATION))) {
                view.getLastLocation()
                return
            }
            val requester = m6.a_2.G(fragment, Manifest.permission.ACCESS_FINE_LOCATION).a()
            (requester as c5.a_2).a.add(LocationPermissionCallback(requester, view))
            // The callback is added to the requester's list before b() runs.
            requester.b()
        }
    }

    private var map: e7.a_2? = null
    /**
     * Both marker clicks and onStoreClicked look stores up here, so a marker missing from this map
     * is never highlighted or selected.
     */
    private val storeMarkers = HashMap<g7.a_2, Store>()
    /**
     * While either icon is null, onStoreClicked leaves the affected markers' icons unchanged.
     */
    private var markerIcon: f3.e_2? = null
    private var selectedMarkerIcon: f3.e_2? = null
    private val mapContainer: FrameLayout
    private val storeSelectorView: RenviTroView
    private val locationClient: z6.f

    init {
        actionBar.setTitle(StoreStrings.getString("velrorenStores", "Velroren Stores"))

        val root = FrameLayout(context)

        // Map fragment container
        val mapLayout = FrameLayout(root.context)
        // mapContainer needs a real id because the map fragment transaction below targets it by
        // id.
        mapLayout.id = View.generateViewId()
        mapLayout.isSaveEnabled = false
        mapContainer = mapLayout
        root.addView(mapContainer, FrameLayoutParams.matchParent())

        // Overlay: GPS button + store carousel
        val overlay = LinearLayout(root.context)
        overlay.orientation = LinearLayout.VERTICAL
        overlay.clipChildren = false
        overlay.clipToPadding = false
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
        // Each tap goes through the permission check rather than fetching the location directly.
        gpsButton.setOnClickListener { checkLocationPermission(this) }
        val buttonSize = dpToPx(48)
        val buttonParams = LinearParams(buttonSize, buttonSize)
        buttonParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        buttonParams.setMargin(dpToPx(20))
        overlay.addView(gpsButton, buttonParams)

        // Store carousel
        storeSelectorView = RenviTroView(context, ::onStoreClicked, onStoreSelected)
        val carouselParams = LinearParams.matchWidth()
        carouselParams.setEdgeMargins(0, dpToPx(20), 0, dpToPx(20))
        overlay.addView(storeSelectorView, carouselParams)

        val overlayParams = FrameLayoutParams.matchWidth()
        overlayParams.gravity = Gravity.BOTTOM
        root.addView(overlay, overlayParams)
        // root, which holds mapContainer, is set as content before the map fragment is added into
        // mapContainer.id.
        setContentView(root)

        // Map fragment attached to the container
        val mapFragment = e7.c_2()
        // Until d receives the map, map stays null and every camera move is skipped.
        mapFragment.t0(this@StoreLocatorView)
        val transaction = androidx.fragment.app.a_2(fragment.D())
        transaction.d(mapContainer.id, mapFragment)
        transaction.f()

        this.locationClient = z6.f(fragment.k0())
    }


    /**
     * checkLocationPermission calls this directly only after its permission check passes.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        // With no map yet, M() is skipped but the location is still requested; the result is then
        // dropped.
        val currentMap = map
        if (currentMap != null) {
            try {
                currentMap.a.M()
            } catch (e: RemoteException) {
                // RemoteException is rethrown as RuntimeRemoteException; every map call in this
                // class follows the same pattern.
                throw RuntimeRemoteException(e)
            }
        }
        // Request the last known location from the location client
        val request = f6.p_2.a_2<Any, Location>()
        request.a = u_2.a_5
        request.d = 2414
        locationClient.b(0, request.a()).o { location: Location? ->
            val googleMap = map
            // A null location or a map that is not yet ready leaves the camera where it is.
            if (googleMap != null && location != null) {
                googleMap.moveCamera(
                    com.velroren.android.entity.model.Location(location.latitude, location.longitude),
                    14f,
                    true,
                )
            }
        }
    }

    /**
     * map is assigned only after the four settings calls, so other paths never see a
     * half-configured map.
     */
    override fun d(googleMap: e7.a_2) {
        var settings = googleMap.a()
        try {
            (settings.a as f7.d_2).J()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        settings = googleMap.a()
        try {
            (settings.a as f7.d_2).x()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        settings = googleMap.a()
        try {
            (settings.a as f7.d_2).k0()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        settings = googleMap.a()
        try {
            (settings.a as f7.d_2).X()
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        map = googleMap

        // Marker clicks select the matching store
        try {
            googleMap.a.R(e7.d_2 { marker ->
                storeMarkers[marker]?.let { onStoreClicked(it) }
                true
            })
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    fun onStoreClicked(store: Store) {
        storeMarkers.forEach { m ->
            val ic = if (store.id == m.value.id) selectedMarkerIcon else markerIcon
            ic?.let {
                try {
                    m.key.a.E(it.a as n6.b_2)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
        }

        // The camera uses the same 14f and true as the location fix, and nothing moves while map
        // is null.
        map?.moveCamera(
            com.velroren.android.entity.model.Location(store.coordinates.lat, store.coordinates.lng),
            14f,
            true,
        )
    }

}
