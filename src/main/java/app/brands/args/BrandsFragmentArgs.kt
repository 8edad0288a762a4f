/*
 * Reads the Brands screen argument from a Bundle, requiring a non-null NoRequirementArgs stored
 * under "screenArgs".
 */
package app.brands.args

import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.ui.NoRequirementArgs
import java.io.Serializable

/** Args for Brands screen */
public data class BrandsFragmentArgs(val screenArgs: NoRequirementArgs) : androidx.navigation.NavArgs {
  
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): BrandsFragmentArgs {
      val __screenArgs : NoRequirementArgs?
      // true when the bundle holds "screenArgs"
      if (bundle.apply { classLoader = BrandsFragmentArgs::class.java.classLoader }.containsKey("screenArgs")) {
        // The class loader set just before lets a custom Parcelable or Serializable type be
        // unpacked; the check is on the declared class, so a type that is neither fails with
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(NoRequirementArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
          __screenArgs = bundle.get("screenArgs") as NoRequirementArgs?
        } else {
          throw UnsupportedOperationException(NoRequirementArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, each with
        // IllegalArgumentException.
        if (__screenArgs == null) throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
      }
      return BrandsFragmentArgs(__screenArgs)
    }
  }
}
