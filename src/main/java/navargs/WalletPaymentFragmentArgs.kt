package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.wallet.payment.core.WalletPaymentScreenArgs

/**
 * Arguments of the wallet payment screen, as WalletPaymentNavAction puts them under "screenArgs".
 */
data class WalletPaymentFragmentArgs(
    val screenArgs: WalletPaymentScreenArgs,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WalletPaymentFragmentArgs {
            bundle.classLoader = WalletPaymentFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val screenArgs = bundle.getParcelable<WalletPaymentScreenArgs>("screenArgs")
                ?: throw IllegalArgumentException("Required argument \"screenArgs\" is missing or null")
            return WalletPaymentFragmentArgs(screenArgs)
        }
    }
}
