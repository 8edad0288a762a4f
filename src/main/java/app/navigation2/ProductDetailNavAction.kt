/*
 * Navigation action to the product detail destination, carrying ProductDetailScreenArgs under the
 * "screenArgs" key. The arguments property builds a new Bundle on every read. putParcelable is
 * tried before putSerializable, so a type that is both is stored as a Parcelable. Equality and the
 * hash code depend only on args.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.R
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import java.io.Serializable
import androidx.navigation.NavDirections

class ProductDetailNavAction(
    private val args: ProductDetailScreenArgs
): NavDirections {
    override val actionId: Int = R.id.action_global_productDetailFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The branch depends on the declared class, so every read takes the same path. A type
            // that is neither Parcelable nor Serializable throws UnsupportedOperationException
            // each time arguments is read.
            when {
                Parcelable::class.java.isAssignableFrom(ProductDetailScreenArgs::class.java) -> {
                    result.putParcelable("screenArgs", this.args as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(ProductDetailScreenArgs::class.java) -> {
                    result.putSerializable("screenArgs", this.args as Serializable)
                }
                else -> throw UnsupportedOperationException(ProductDetailScreenArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductDetailNavAction) return false
        if (args != other.args) return false
        return true
    }

    override fun hashCode(): Int {
        return args.hashCode()
    }

    override fun toString(): String {
        return "ActionGlobalProductDetailFragment(screenArgs=$args)"
    }
}
