/*
 * Reads the checkout result screen's arguments from a navigation Bundle. It throws when
 * "screenArgs" is missing, null, or of a type a Bundle cannot carry.
 */
package app.paymentsuccess

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.checkout.result.core.ResultScreenArgs
import java.io.Serializable

data class SuccessFragmentArgs(
   val screenArgs: ResultScreenArgs
) : NavArgs {

   companion object {
      @JvmStatic
      fun fromBundle(bundle: Bundle): SuccessFragmentArgs {
         // The class loader is set before get, so the stored value can be unmarshalled using this
         // app's classes.
         bundle.setClassLoader(SuccessFragmentArgs::class.java.classLoader)
         val __screenArgs : ResultScreenArgs?
         if (bundle.containsKey("screenArgs")) {
            // This tests the declared ResultScreenArgs class rather than the stored object. The
            // stored value is then cast, and that cast fails if the value has another type.
            if (Parcelable::class.java.isAssignableFrom(ResultScreenArgs::class.java) ||
               Serializable::class.java.isAssignableFrom(ResultScreenArgs::class.java)) {
               __screenArgs = bundle.get("screenArgs") as ResultScreenArgs?
            } else {
               throw UnsupportedOperationException(ResultScreenArgs::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present but holds null also fails, because screenArgs is non-nullable.
            if (__screenArgs == null) {
               throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
            }
         } else {
            throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
         }
         return SuccessFragmentArgs(__screenArgs)
      }
   }
}
