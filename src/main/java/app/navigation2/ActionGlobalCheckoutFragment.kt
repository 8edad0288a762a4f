/*
 * Carries the CheckoutScreenArgs for a navigation to the checkout screen. The arguments getter
 * picks how to store them in the Bundle by checking which platform interface their class
 * implements.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.checkout.core.CheckoutScreenArgs
import java.io.Serializable

public data class ActionGlobalCheckoutFragment(
  public val screenArgs: CheckoutScreenArgs
) : NavDirections {
  /**
   * Stays constant for every instance, whatever arguments are passed.
   */
  override val actionId: Int = R.id.action_global_checkoutFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(CheckoutScreenArgs::class.java)) {
        // The cast only runs after the class check has passed, so it matches the interface just
        // tested.
        result.putParcelable("screenArgs", this.screenArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(CheckoutScreenArgs::class.java)) {
        result.putSerializable("screenArgs", this.screenArgs as Serializable)
      } else {
        throw UnsupportedOperationException(CheckoutScreenArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
