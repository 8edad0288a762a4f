/*
 * Builds MapFragmentArgs from a navigation Bundle by reading the required, non-null MapScreenArgs
 * stored under screenArgs. A missing key, a null value, or an unusable argument class each raise
 * an exception instead of producing an object.
 */
package app.map2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.myAddresses.map.core.MapScreenArgs
import java.io.Serializable

data class MapFragmentArgs(val screenArgs: MapScreenArgs) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapFragmentArgs {
            // This must come before the get below, because unparcelling needs a loader that can
            // resolve MapScreenArgs.
            bundle.classLoader = MapFragmentArgs::class.java.classLoader
            val screenArgs = if (bundle.containsKey("screenArgs")) {
                if (Parcelable::class.java.isAssignableFrom(MapScreenArgs::class.java) || Serializable::class.java.isAssignableFrom(MapScreenArgs::class.java)) {
                    // If the key holds a value of some other type, this cast throws
                    // ClassCastException instead of one of the argument exceptions.
                    bundle.get("screenArgs") as MapScreenArgs?
                } else {
                    throw UnsupportedOperationException("${MapScreenArgs::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            // This rejects a key that exists but was given null.
            if (screenArgs == null) {
                throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
            }
            return MapFragmentArgs(screenArgs)
        }
    }
}
