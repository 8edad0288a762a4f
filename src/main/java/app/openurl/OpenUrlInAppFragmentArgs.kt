/*
 * Reads the OpenUrlInApp screen argument from a Bundle, requiring a non-null
 * OpenUrlInAppScreenArgs stored under "screenArgs".
 */
package app.openurl

import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.ui.screen.openUrlInApp.core.OpenUrlInAppScreenArgs
import java.io.Serializable

/** Args for OpenUrlInApp screen */
public data class OpenUrlInAppFragmentArgs(val screenArgs: OpenUrlInAppScreenArgs) : androidx.navigation.NavArgs {
  
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): OpenUrlInAppFragmentArgs {
      val __screenArgs : OpenUrlInAppScreenArgs?
      // true when the bundle holds "screenArgs"
      if (bundle.apply { classLoader = OpenUrlInAppFragmentArgs::class.java.classLoader }.containsKey("screenArgs")) {
        // The class loader set just before lets a custom Parcelable or Serializable type be
        // unpacked; the check is on the declared class, so a type that is neither fails with
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(OpenUrlInAppScreenArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(OpenUrlInAppScreenArgs::class.java)) {
          __screenArgs = bundle.get("screenArgs") as OpenUrlInAppScreenArgs?
        } else {
          throw UnsupportedOperationException(OpenUrlInAppScreenArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, each with
        // IllegalArgumentException; otherwise the value is wrapped and returned.
        if (__screenArgs == null) throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
      }
      return OpenUrlInAppFragmentArgs(__screenArgs)
    }
  }
}
