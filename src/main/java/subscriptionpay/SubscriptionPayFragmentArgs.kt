package subscriptionpay

import android.os.Bundle
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.subscription.checkout.result.subscriptionPay.sub.SubscriptionPayScreenArgs

data class SubscriptionPayFragmentArgs(
    val screenArgs: SubscriptionPayScreenArgs
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionPayFragmentArgs {
            bundle.classLoader = SubscriptionPayFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("screenArgs")) {
                throw IllegalArgumentException(
                    "Required argument \"screenArgs\" is missing and " +
                        "does not have an android:defaultValue"
                )
            }
            @Suppress("DEPRECATION")
            val screenArgs = bundle.getParcelable<SubscriptionPayScreenArgs>("screenArgs")
                ?: throw IllegalArgumentException("Argument \"screenArgs\" is marked " +
                    "as non-null but was passed a null value.")
            return SubscriptionPayFragmentArgs(screenArgs)
        }
    }
}
