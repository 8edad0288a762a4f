/*
 * Reads the subscription result screen's navigation arguments back out of a Bundle. The one value,
 * stored under "screenArgs", is required and must not be null.
 */
package rennevex

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.subscription.checkout.result.sub.SubscriptionResultScreenArgs
import java.io.Serializable

data class RenneVexFragmentArgs(
  val screenArgs: SubscriptionResultScreenArgs
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RenneVexFragmentArgs {
      // The class loader is set first so the bundle can unpack this app's own argument class when
      // the value is read below.
      bundle.setClassLoader(RenneVexFragmentArgs::class.java.classLoader)
      val __screenArgs : SubscriptionResultScreenArgs?
      if (bundle.containsKey("screenArgs")) {
        // A screen args class that is neither Parcelable nor Serializable fails here with
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(SubscriptionResultScreenArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(SubscriptionResultScreenArgs::class.java)) {
          __screenArgs = bundle.get("screenArgs") as SubscriptionResultScreenArgs?
        } else {
          throw UnsupportedOperationException(SubscriptionResultScreenArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null is rejected like a missing key.
        if (__screenArgs == null) {
          throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
      }
      return RenneVexFragmentArgs(__screenArgs)
    }
  }
}
