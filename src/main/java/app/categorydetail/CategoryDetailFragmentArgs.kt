/*
 * Rebuilds the category detail screen's navigation arguments from a Bundle, where a non-null
 * CategoryDetailScreenArgs must be stored under the key screenArgs. The only entry point is
 * fromBundle. It either returns a complete object or throws, and never returns one with a missing
 * value.
 */
package app.categorydetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.categoryDetail.core.CategoryDetailScreenArgs
import java.io.Serializable

data class CategoryDetailFragmentArgs(val screenArgs: CategoryDetailScreenArgs) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryDetailFragmentArgs {
            // The class loader is set before any read, so the bundle can unparcel the stored
            // object with a loader that can find CategoryDetailScreenArgs.
            bundle.classLoader = CategoryDetailFragmentArgs::class.java.classLoader
            val screenArgs = if (bundle.containsKey("screenArgs")) {
                // This tests the declared class, not the stored value. If CategoryDetailScreenArgs
                // were neither Parcelable nor Serializable, every call that finds the key would
                // throw here.
                if (Parcelable::class.java.isAssignableFrom(CategoryDetailScreenArgs::class.java) || Serializable::class.java.isAssignableFrom(CategoryDetailScreenArgs::class.java)) {
                    bundle.get("screenArgs") as CategoryDetailScreenArgs?
                } else {
                    throw UnsupportedOperationException("${CategoryDetailScreenArgs::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null gets past the lookup and is rejected here, so
            // the constructor only ever receives a non-null value.
            if (screenArgs == null) {
                throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
            }
            return CategoryDetailFragmentArgs(screenArgs)
        }
    }
}
