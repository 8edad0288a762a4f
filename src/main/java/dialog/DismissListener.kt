/*
 * When a dialog is dismissed, this listener clears its owner's reference to the dialog, so the
 * fragment or banner no longer holds the closed dialog. The kind code decides which owner type
 * target is cast to and which field is set to null.
 */
package dialog

import android.content.DialogInterface
import app.ui.FreeShippingBanner
import com.velroren.android.ui.screen.notifyMeList.NotifyMeListFragment
import com.velroren.android.ui.screen.orderDetail.OrderDetailFragment
import com.velroren.android.ui.screen.orderList.OrderListFragment
import com.velroren.android.ui.screen.subscription.checkout.SubscriptionCheckoutFragment
import com.velroren.android.ui.screen.wallet.balance.WalletBalanceFragment

class DismissListener(private val kind: Int, private val target: Any) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        // Codes 0 to 4 map to the fragments below, and any other value goes to FreeShippingBanner.
        // If the target has the wrong type, the cast throws ClassCastException.
        when (kind) {
            0 -> (target as NotifyMeListFragment).changeAreaDialog = null
            1 -> (target as OrderDetailFragment).paymentUnSuccessfulPromptDialog = null
            2 -> (target as OrderListFragment).filterDialog = null
            3 -> (target as SubscriptionCheckoutFragment).couponDialog = null
            4 -> (target as WalletBalanceFragment).balanceDialog = null
            else -> (target as FreeShippingBanner).progressDialog = null
        }
    }
}
