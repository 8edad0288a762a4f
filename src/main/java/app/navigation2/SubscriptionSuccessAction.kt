package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.subscription.checkout.result.sub.SubscriptionResultScreenArgs

/**
 * Opens the subscriptionSuccessFragment destination with its screen arguments under "screenArgs".
 */
data class SubscriptionSuccessAction(
    val args: SubscriptionResultScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.subscriptionSuccessFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", args) }
}
