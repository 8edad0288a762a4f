/*
 * Carries one required NoRequirementArgs navigation argument and rebuilds it from a Bundle under
 * the key screenArgs.
 */
package app.shortcuts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.NoRequirementArgs
import java.io.Serializable

data class ShortcutsFragmentArgs(
    val screenArgs: NoRequirementArgs,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShortcutsFragmentArgs {
            // The class loader is set first so that Parcelable values in the bundle can be
            // unmarshalled into app classes.
            bundle.classLoader = ShortcutsFragmentArgs::class.java.classLoader
            val __screenArgs : NoRequirementArgs?
            if (bundle.containsKey("screenArgs")) {
                // This check runs at runtime. A type that is neither Parcelable nor Serializable
                // fails with UnsupportedOperationException before any value is read.
                __screenArgs = if (Parcelable::class.java.isAssignableFrom(NoRequirementArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
                    bundle.get("screenArgs") as NoRequirementArgs?
                } else {
                    throw UnsupportedOperationException(NoRequirementArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key,
                // because there is no default to fall back to.
                if (__screenArgs == null) {
                    throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            return ShortcutsFragmentArgs(__screenArgs)
        }
    }
}
