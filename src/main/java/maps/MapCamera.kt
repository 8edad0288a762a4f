package maps

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.velroren.android.entity.model.Location

/**
 * Centres the map on [location] at [zoom], animated when [animate] is set.
 */
fun GoogleMap.moveCamera(location: Location, zoom: Float, animate: Boolean) {
    val update = CameraUpdateFactory.newLatLngZoom(LatLng(location.lat, location.lng), zoom)
    if (animate) animateCamera(update) else moveCamera(update)
}
