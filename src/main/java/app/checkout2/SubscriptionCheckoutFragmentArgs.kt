/*
 * Rebuilds the subscription checkout navigation arguments from a Bundle. fromBundle accepts only a
 * present, non-null "screenArgs" entry of a Parcelable or Serializable type, and throws in every
 * other case.
 */
package app.checkout2

import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.ui.screen.subscription.checkout.core.SubscriptionCheckoutScreenArgs
import java.io.Serializable
import androidx.navigation.NavArgs

data class SubscriptionCheckoutFragmentArgs(
    val screenArgs: SubscriptionCheckoutScreenArgs
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionCheckoutFragmentArgs {
            // The bundle's class loader is set before any read so that the custom Parcelable or
            // Serializable value can be unmarshalled with this app's classes.
            bundle.classLoader = SubscriptionCheckoutFragmentArgs::class.java.classLoader
            // A missing key is rejected first, so a null from the read below can only mean the key
            // was present but stored as null.
            if (!bundle.containsKey("screenArgs")) {
                throw IllegalArgumentException(
                    "Required argument \"screenArgs\" is missing and " +
                        "does not have an android:defaultValue"
                )
            }

            // Both supported branches read and cast the same way. The type check only decides
            // whether the argument type is supported at all. A null value reaches the elvis throw
            // below.
            val screenArgs = when {
                Parcelable::class.java.isAssignableFrom(SubscriptionCheckoutScreenArgs::class.java) ->
                    bundle.get("screenArgs") as SubscriptionCheckoutScreenArgs?

                Serializable::class.java.isAssignableFrom(SubscriptionCheckoutScreenArgs::class.java) ->
                    bundle.get("screenArgs") as SubscriptionCheckoutScreenArgs?

                else -> throw UnsupportedOperationException(
                    SubscriptionCheckoutScreenArgs::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
                ?: throw IllegalArgumentException("Argument \"screenArgs\" is marked " +
                    "as non-null but was passed a null value.")

            return SubscriptionCheckoutFragmentArgs(screenArgs)
        }
    }
}
