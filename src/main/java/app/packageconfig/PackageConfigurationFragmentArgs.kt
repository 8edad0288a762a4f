/*
 * Holds the one navigation argument of the package configuration screen and rebuilds it from a
 * Bundle, failing fast on any bad input.
 */
package app.packageconfig

import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.ui.screen.subscription.configuration.core.PackageConfigurationScreenArgs
import java.io.Serializable
import androidx.navigation.NavArgs

data class PackageConfigurationFragmentArgs(val screenArgs: PackageConfigurationScreenArgs) : NavArgs {
    /** The screen's arguments, which the view model is made with. */
    val packageArgs: PackageConfigurationScreenArgs get() = screenArgs

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PackageConfigurationFragmentArgs {
            val screenArgs: PackageConfigurationScreenArgs?
            if (bundle.apply { classLoader = PackageConfigurationFragmentArgs::class.java.classLoader }.containsKey("screenArgs")) {
                // This check looks only at the declared class, so it gives the same result for
                // every bundle.
                if (Parcelable::class.java.isAssignableFrom(PackageConfigurationScreenArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(PackageConfigurationScreenArgs::class.java)) {
                    // The cast throws ClassCastException if another type is stored, and a stored
                    // null is rejected below, so the result always holds a non-null screenArgs.
                    screenArgs = bundle.get("screenArgs") as PackageConfigurationScreenArgs?
                    if (screenArgs == null) {
                        throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(PackageConfigurationScreenArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            return PackageConfigurationFragmentArgs(screenArgs)
        }
    }
}
