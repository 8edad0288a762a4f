/*
 * Carries the result-screen arguments for the failed-checkout screen and rebuilds them from a
 * navigation Bundle. fromBundle needs a non-null screenArgs entry and throws
 * IllegalArgumentException when it is missing or null.
 */
package app.checkout.result

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.checkout.result.core.ResultScreenArgs
import java.io.Serializable

data class FailFragmentArgs(
    val screenArgs: ResultScreenArgs,
) : NavArgs {
    
    companion object {
        
        @JvmStatic
        fun fromBundle(bundle: Bundle): FailFragmentArgs {
            // Setting the class loader lets the bundle unparcel ResultScreenArgs with this app's
            // classes.
            bundle.classLoader = FailFragmentArgs::class.java.classLoader
            if (bundle.containsKey("screenArgs")) {
                // This checks the argument class itself, not the bundle, so it fails the same way
                // for every bundle when ResultScreenArgs is neither Parcelable nor Serializable.
                if (!Parcelable::class.java.isAssignableFrom(ResultScreenArgs::class.java) &&
                    !Serializable::class.java.isAssignableFrom(ResultScreenArgs::class.java)
                ) {
                    throw UnsupportedOperationException("${ResultScreenArgs::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                val screenArgs = bundle["screenArgs"] as ResultScreenArgs?
                    ?: throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
                return FailFragmentArgs(screenArgs)
            } else {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
        }
        
    }
    
}
