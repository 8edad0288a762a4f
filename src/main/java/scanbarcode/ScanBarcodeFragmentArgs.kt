/*
 * Reads the barcode scanner screen's navigation arguments from a Bundle. A non-null
 * NoRequirementArgs must be stored under "screenArgs".
 */
package scanbarcode

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.NoRequirementArgs
import java.io.Serializable

data class ScanBarcodeFragmentArgs(
  val screenArgs: NoRequirementArgs
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ScanBarcodeFragmentArgs {
      // The loader must be set before get() so the bundle can unpack this app's argument class.
      bundle.setClassLoader(ScanBarcodeFragmentArgs::class.java.classLoader)
      val __screenArgs : NoRequirementArgs?
      if (bundle.containsKey("screenArgs")) {
        // This is a runtime check on the declared type. It fails with
        // UnsupportedOperationException if that type can't be stored in a bundle.
        if (Parcelable::class.java.isAssignableFrom(NoRequirementArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(NoRequirementArgs::class.java)) {
          __screenArgs = bundle.get("screenArgs") as NoRequirementArgs?
        } else {
          throw UnsupportedOperationException(NoRequirementArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // An explicit null is treated the same as an absent key.
        if (__screenArgs == null) {
          throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
      }
      return ScanBarcodeFragmentArgs(__screenArgs)
    }
  }
}
