package app.ui.productsearch

import android.os.Bundle
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.productSearch.core.ProductSearchScreenArgs

/**
 * The product search screen's navigation arguments; the bundle key is "screenArgs".
 */
data class ProductSearchFragmentArgs(
    val screenArgs: ProductSearchScreenArgs,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductSearchFragmentArgs {
            bundle.classLoader = ProductSearchFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("screenArgs")) {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            val screenArgs = bundle.get("screenArgs") as ProductSearchScreenArgs?
                ?: throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
            return ProductSearchFragmentArgs(screenArgs)
        }
    }
}
