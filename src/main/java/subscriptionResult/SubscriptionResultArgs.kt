/*
 * Carries the SubscriptionResultScreenArgs for navigation and recreates it from a Bundle.
 * fromBundle returns only when the "screenArgs" key holds a non-null value of that type; every
 * other case ends in an exception. Equality and hashing use screenArgs alone, so two instances
 * wrapping equal args compare equal.
 */
package subscriptionResult

import android.os.Bundle
import android.os.Parcelable
import com.velroren.android.ui.screen.subscription.checkout.result.sub.SubscriptionResultScreenArgs
import java.io.Serializable
import androidx.navigation.NavArgs

class SubscriptionResultArgs(
    val screenArgs: SubscriptionResultScreenArgs,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionResultArgs {
            // Set before reading, so the Bundle can resolve the app's own parcelable class.
            bundle.setClassLoader(SubscriptionResultArgs::class.java.classLoader)

            val __screenArgs: SubscriptionResultScreenArgs?

            if (bundle.containsKey("screenArgs")) {
                // The test is on the declared class, so it gives the same answer on each call; the
                // else branch throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(SubscriptionResultScreenArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(SubscriptionResultScreenArgs::class.java)
                ) {
                    // A stored value of another type makes this cast throw ClassCastException.
                    __screenArgs = bundle.get("screenArgs") as SubscriptionResultScreenArgs?
                } else {
                    throw UnsupportedOperationException(
                        SubscriptionResultScreenArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__screenArgs == null) {
                    throw IllegalArgumentException(
                        "Argument \"screenArgs\" is marked as non-null " +
                            "but was passed a null value."
                    )
                }
            } else {
                // Reached when the key is absent, for example with an empty Bundle.
                throw IllegalArgumentException(
                    "Required argument \"screenArgs\" is missing and " +
                        "does not have an android:defaultValue"
                )
            }
            return SubscriptionResultArgs(__screenArgs)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as SubscriptionResultArgs

        if (screenArgs != other.screenArgs) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash equals screenArgs' hash, matching equals above.
        var result = screenArgs.hashCode()
        return result
    }

    override fun toString(): String {
        return "SubscriptionSuccessFragmentArgs(screenArgs=$screenArgs)"
    }
}
