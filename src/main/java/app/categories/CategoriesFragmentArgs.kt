/*
 * Rebuilds the categories screen's navigation arguments from a Bundle, requiring a non-null
 * screenArgs entry of type NoRequirementArgs and throwing otherwise.
 */
package app.categories

import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.ui.NoRequirementArgs
import androidx.navigation.NavArgs
import java.io.Serializable

data class CategoriesFragmentArgs(
    val screenArgs: NoRequirementArgs,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoriesFragmentArgs {
            // The class loader is set before reading so the Bundle can unpack the stored
            // Parcelable or Serializable value using the app's classes.
            bundle.classLoader = CategoriesFragmentArgs::class.java.classLoader
            val __screenArgs: NoRequirementArgs?
            if (bundle.containsKey("screenArgs")) {
                // The type is checked before reading, so an argument type that is neither
                // Parcelable nor Serializable fails with UnsupportedOperationException instead of
                // a cast error.
                if (Parcelable::class.java.isAssignableFrom(NoRequirementArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(NoRequirementArgs::class.java)
                ) {
                    __screenArgs = bundle.get("screenArgs") as NoRequirementArgs?
                } else {
                    throw UnsupportedOperationException(
                        NoRequirementArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A present key holding null is rejected just like a missing key.
                if (__screenArgs == null) {
                    throw IllegalArgumentException(
                        "Argument \"screenArgs\" is marked as non-null but was passed " +
                            "a null value."
                    )
                }
            } else {
                // There is no fallback value, so a missing key always ends in
                // IllegalArgumentException.
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and " +
                    "does not have an android:defaultValue")
            }
            return CategoriesFragmentArgs(__screenArgs)
        }
    }
}
