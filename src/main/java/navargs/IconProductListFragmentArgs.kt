/*
 * Reads the required screenArgs navigation argument out of a Bundle, throwing instead of returning
 * when it is absent, null, or of a type a Bundle cannot carry.
 */
package navargs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.iconProductList.core.IconProductListScreenArgs
import java.io.Serializable

data class IconProductListFragmentArgs(
    val screenArgs: IconProductListScreenArgs,
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): IconProductListFragmentArgs {
            // Sets the class loader before reading so that the stored IconProductListScreenArgs
            // can be restored with this app's classes.
            bundle.classLoader = IconProductListFragmentArgs::class.java.classLoader
            val screenArgs =
                if (bundle.containsKey("screenArgs")) {
                    // This check depends only on the class, not the stored value; it fails with
                    // UnsupportedOperationException if neither interface is implemented.
                    if (Parcelable::class.java.isAssignableFrom(IconProductListScreenArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(IconProductListScreenArgs::class.java)
                    ) {
                        bundle["screenArgs"] as IconProductListScreenArgs?
                    } else {
                        throw UnsupportedOperationException(IconProductListScreenArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
                }
            // A key that is present but mapped to null also fails, since the field is non-null.
            if (screenArgs == null) {
                throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
            }
            return IconProductListFragmentArgs(screenArgs)
        }
    }
}
