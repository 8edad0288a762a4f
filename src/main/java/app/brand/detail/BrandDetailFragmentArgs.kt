/*
 * Carries the single required BrandDetailScreenArgs navigation argument and rebuilds it from a
 * Bundle. fromBundle sets the bundle's class loader and then checks three things in order: the
 * "screenArgs" key is present, the type is Parcelable or Serializable, and the stored value is
 * non-null. Each failed check throws its own exception, so the result is never null.
 */
package app.brand.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.brandDetail.core.BrandDetailScreenArgs
import java.io.Serializable

data class BrandDetailFragmentArgs(
    val screenArgs: BrandDetailScreenArgs
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BrandDetailFragmentArgs {
            var screenArgs: BrandDetailScreenArgs?
            bundle.classLoader = BrandDetailFragmentArgs::class.java.classLoader
            if (bundle.containsKey("screenArgs")) {
                if (Parcelable::class.java.isAssignableFrom(BrandDetailScreenArgs::class.java)
                    || Serializable::class.java.isAssignableFrom(BrandDetailScreenArgs::class.java)
                ) {
                    screenArgs = bundle["screenArgs"] as BrandDetailScreenArgs?
                    if (screenArgs != null) {
                        return BrandDetailFragmentArgs(screenArgs)
                    }
                    throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
                }
                throw UnsupportedOperationException(BrandDetailScreenArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
        }
    }
}
