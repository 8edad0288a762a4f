/*
 * Restores the product detail screen's arguments from a Bundle. The required key is screenArgs,
 * and it must hold a non-null ProductDetailScreenArgs. fromBundle checks that the key exists, that
 * the argument class can be stored, and that the value is not null, in that order. It throws at
 * the first check that fails.
 */
package app.productdetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import java.io.Serializable

data class ProductDetailFragmentArgs(val screenArgs: ProductDetailScreenArgs) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductDetailFragmentArgs {
            // The bundle's class loader is set first, so the stored ProductDetailScreenArgs can be
            // unmarshalled.
            bundle.classLoader = ProductDetailFragmentArgs::class.java.classLoader
            val screenArgs = if (bundle.containsKey("screenArgs")) {
                // The type check is made on ProductDetailScreenArgs itself and does not depend on
                // what the bundle holds.
                if (Parcelable::class.java.isAssignableFrom(ProductDetailScreenArgs::class.java) || Serializable::class.java.isAssignableFrom(ProductDetailScreenArgs::class.java)) {
                    bundle.get("screenArgs") as ProductDetailScreenArgs?
                } else {
                    throw UnsupportedOperationException("${ProductDetailScreenArgs::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            // A present key holding null reaches this point and is rejected here.
            if (screenArgs == null) {
                throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
            }
            return ProductDetailFragmentArgs(screenArgs)
        }
    }
}
