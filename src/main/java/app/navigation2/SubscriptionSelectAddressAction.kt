package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.subscription.address.core.SubscriptionSelectAddressScreenArgs

/**
 * Opens the subscriptionSelectAddressFragment destination with its screen arguments under "screenArgs".
 */
data class SubscriptionSelectAddressAction(
    val screenArgs: SubscriptionSelectAddressScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.subscriptionSelectAddressFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
