package app.navigation2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velroren.android.R
import com.velroren.android.ui.screen.wallet.payment.core.WalletPaymentScreenArgs

/**
 * Opens the walletPaymentFragment destination with its screen arguments under "screenArgs".
 */
data class WalletPaymentNavAction(
    val screenArgs: WalletPaymentScreenArgs
) : NavDirections {
    override val actionId: Int = R.id.walletPaymentFragment

    override val arguments: Bundle
        get() = Bundle().apply { putParcelable("screenArgs", screenArgs) }
}
