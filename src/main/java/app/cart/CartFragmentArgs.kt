/*
 * Rebuilds the cart screen's single navigation argument from a Bundle. A screenArgs entry that is
 * present and non-null is required, and anything else throws.
 */
package app.cart

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.NoRequirementArgs
import java.io.Serializable

data class CartFragmentArgs(
  val screenArgs: NoRequirementArgs
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CartFragmentArgs {
      // Sets the class loader before reading, so a parcelled screenArgs value can be unmarshalled
      // with this app's classes.
      bundle.setClassLoader(CartFragmentArgs::class.java.classLoader)
      val __screenArgs : NoRequirementArgs?
      if (bundle.containsKey("screenArgs")) {
        // The entry is read only when the argument type is Parcelable or Serializable, because
        // other types cannot travel through a Bundle.
        if (Parcelable::class.java.isAssignableFrom(NoRequirementArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
          __screenArgs = bundle.get("screenArgs") as NoRequirementArgs?
        } else {
          throw UnsupportedOperationException(NoRequirementArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__screenArgs == null) {
          throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
        }
      } else {
        // A missing key and a key mapped to null both throw IllegalArgumentException, since the
        // argument has no default value.
        throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
      }
      return CartFragmentArgs(__screenArgs)
    }
  }
}
