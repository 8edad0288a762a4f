/*
 * Holds the one required navigation argument for the address detail screen and rebuilds it from a
 * Bundle. It checks that the key exists, that the argument type can be stored in a Bundle, and
 * that the stored value is not null.
 */
package app.address2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetailScreenArgs
import java.io.Serializable

data class AddressDetailFragmentArgs(
    val screenArgs: AddressDetailScreenArgs,
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressDetailFragmentArgs {
            // The class loader is set before reading so the Bundle can unmarshal the custom
            // argument type; a missing key fails with IllegalArgumentException.
            if (!bundle.apply { classLoader = AddressDetailFragmentArgs::class.java.classLoader }.containsKey("screenArgs")) {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(AddressDetailScreenArgs::class.java) && !Serializable::class.java.isAssignableFrom(
                    AddressDetailScreenArgs::class.java
                )
            ) {
                throw UnsupportedOperationException(AddressDetailScreenArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A stored null passes this nullable cast and is rejected just below.
            val screenArgs = bundle["screenArgs"] as AddressDetailScreenArgs?
            if (screenArgs == null) {
                throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
            }
            return AddressDetailFragmentArgs(screenArgs)
        }
    }
}
