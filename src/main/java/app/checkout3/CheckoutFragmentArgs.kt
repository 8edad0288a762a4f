/*
 * Rebuilds the checkout screen's arguments from a navigation Bundle and compares them by value on
 * the single screenArgs field. fromBundle reads the "screenArgs" entry and checks that the
 * declared type can be stored in a Bundle. It throws IllegalArgumentException when the key is
 * missing or holds null.
 */
package app.checkout3

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.ui.screen.checkout.core.CheckoutScreenArgs
import java.io.Serializable
import androidx.navigation.NavArgs

class CheckoutFragmentArgs(
  val screenArgs: CheckoutScreenArgs
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as CheckoutFragmentArgs

    if (screenArgs != other.screenArgs) return false

    return true
  }

  override fun hashCode(): Int {
    return screenArgs.hashCode()
  }

  override fun toString(): String {
    return "CheckoutFragmentArgs(screenArgs=$screenArgs)"
  }

  companion object {
    @JvmStatic
    @SuppressLint("BanParcelableUsage")
    fun fromBundle(bundle: Bundle): CheckoutFragmentArgs {
      // The class loader is set first so that a stored Parcelable or Serializable can be turned
      // back into this app's classes.
      bundle.setClassLoader(CheckoutFragmentArgs::class.java.classLoader)
      val __screenArgs : CheckoutScreenArgs?
      if (bundle.containsKey("screenArgs")) {
        // The check is on the declared class, not on the value, so a type that is neither
        // Parcelable nor Serializable makes every call with the key present throw
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(CheckoutScreenArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(CheckoutScreenArgs::class.java)) {
          __screenArgs = bundle.get("screenArgs") as CheckoutScreenArgs?
        } else {
          throw UnsupportedOperationException(CheckoutScreenArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but null is rejected too, so the constructor only ever receives a
        // non-null value.
        if (__screenArgs == null) {
          throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
      }
      return CheckoutFragmentArgs(__screenArgs)
    }
  }
}
