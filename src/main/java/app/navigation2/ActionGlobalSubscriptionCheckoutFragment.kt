/*
 * Moves to the subscription checkout screen. It bundles the SubscriptionCheckoutScreenArgs under
 * "screenArgs" and chooses parceling or serialization by testing the argument class, checking
 * Parcelable before Serializable.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.subscription.checkout.core.SubscriptionCheckoutScreenArgs
import java.io.Serializable

public data class ActionGlobalSubscriptionCheckoutFragment(
  public val screenArgs: SubscriptionCheckoutScreenArgs
) : NavDirections {
  /**
   * A constant id resolved by the graph. Changing it points these directions at a different
   * action.
   */
  override val actionId: Int = R.id.action_global_subscriptionCheckoutFragment

  override val arguments: Bundle
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(SubscriptionCheckoutScreenArgs::class.java)) {
        result.putParcelable("screenArgs", this.screenArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SubscriptionCheckoutScreenArgs::class.java)) {
        result.putSerializable("screenArgs", this.screenArgs as Serializable)
      } else {
        throw UnsupportedOperationException(SubscriptionCheckoutScreenArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The returned Bundle always holds one entry, because the only other path throws.
      return result
    }
}
