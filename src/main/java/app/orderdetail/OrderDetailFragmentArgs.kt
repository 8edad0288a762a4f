/*
 * Holds the order detail screen's navigation argument and rebuilds it from a Bundle. fromBundle
 * requires the screenArgs key to be present with a non-null value and throws
 * IllegalArgumentException otherwise.
 */
package app.orderdetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.orderDetail.core.OrderDetailScreenArgs
import java.io.Serializable

data class OrderDetailFragmentArgs(
    val screenArgs: OrderDetailScreenArgs,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderDetailFragmentArgs {
            // The bundle's class loader is set to this class's loader so that screenArgs can be
            // read back as this app's own type.
            bundle.classLoader = OrderDetailFragmentArgs::class.java.classLoader
            val __screenArgs : OrderDetailScreenArgs?
            if (bundle.containsKey("screenArgs")) {
                // The value is read only if OrderDetailScreenArgs implements Parcelable or
                // Serializable; any other type throws UnsupportedOperationException before the
                // bundle is read.
                if (Parcelable::class.java.isAssignableFrom(OrderDetailScreenArgs::class.java) || Serializable::class.java.isAssignableFrom(
                        OrderDetailScreenArgs::class.java)) {
                    __screenArgs = bundle.get("screenArgs") as OrderDetailScreenArgs?
                } else {
                    throw UnsupportedOperationException(OrderDetailScreenArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, because the argument is
                // non-null.
                if (__screenArgs == null) {
                    throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            return OrderDetailFragmentArgs(__screenArgs)
        }
    }
}
