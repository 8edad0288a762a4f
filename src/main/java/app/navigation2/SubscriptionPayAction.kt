package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.subscription.checkout.result.subscriptionPay.sub.SubscriptionPayScreenArgs

/**
 * Opens the subscriptionPayFragment destination with its screen arguments under "screenArgs".
 */
data class SubscriptionPayAction(
    val screenArgs: SubscriptionPayScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.subscriptionPayFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
