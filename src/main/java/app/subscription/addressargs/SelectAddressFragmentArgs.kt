/*
 * Navigation arguments holding one required screen-args value, rebuilt by fromBundle, which checks
 * the key is present, the type can be stored and the value is non-null.
 */
package app.subscription.addressargs

import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.ui.screen.subscription.address.core.SubscriptionSelectAddressScreenArgs
import java.io.Serializable
import androidx.navigation.NavArgs

data class SubscriptionSelectAddressFragmentArgs(
    val screenArgs: SubscriptionSelectAddressScreenArgs,
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionSelectAddressFragmentArgs {
            // Lets the bundle unmarshal values whose classes come from this class's loader.
            bundle.classLoader = SubscriptionSelectAddressFragmentArgs::class.java.classLoader
            // A missing key fails at once, since the argument has no default value.
            if (!bundle.containsKey("screenArgs")) {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(SubscriptionSelectAddressScreenArgs::class.java) &&
                !Serializable::class.java.isAssignableFrom(SubscriptionSelectAddressScreenArgs::class.java)
            ) {
                // The check is on the declared class, not on the stored value, so it fails the
                // same way for every bundle.
                throw UnsupportedOperationException(SubscriptionSelectAddressScreenArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // A stored value of another type throws ClassCastException from the cast; a null
                // value throws IllegalArgumentException.
                val screenArgs =
                    bundle.get("screenArgs") as SubscriptionSelectAddressScreenArgs?
                        ?: throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
                return SubscriptionSelectAddressFragmentArgs(screenArgs)
            }
        }
    }
}
