/*
 * Wraps one required SelectAddressScreenArgs as navigation arguments and restores it from a Bundle
 * under "screenArgs". fromBundle first sets the class loader, then requires the key, then requires
 * the type to be Parcelable or Serializable, and finally casts the stored value. Any failed step
 * throws an exception instead of returning partial arguments.
 */
package app.myaddresses.select

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.myAddresses.select.core.SelectAddressScreenArgs
import java.io.Serializable

data class SelectAddressFragmentArgs(
    val screenArgs: SelectAddressScreenArgs
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectAddressFragmentArgs {
            // This is set before reading, so that app-defined Parcelable types can be resolved
            // while the bundle is unmarshalled.
            bundle.classLoader = SelectAddressFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("screenArgs")) {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }

            if (Parcelable::class.java.isAssignableFrom(SelectAddressScreenArgs::class.java) ||
                Serializable::class.java.isAssignableFrom(SelectAddressScreenArgs::class.java)
            ) {
                // A present key holding null is rejected here, because the field is non-null.
                val screenArgs = bundle.get("screenArgs") as SelectAddressScreenArgs?
                    ?: throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")

                return SelectAddressFragmentArgs(screenArgs)
            } else {
                throw UnsupportedOperationException(
                    SelectAddressScreenArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }

        }
    }
}
