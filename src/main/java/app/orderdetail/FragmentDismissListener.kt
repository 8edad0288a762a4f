/*
 * On dismiss, casts fragment according to the type code and clears that screen's dialog field: 0
 * for OrderDetailFragment, 1 for FilterView, any other value for SubscriptionCheckoutFragment.
 */
package app.orderdetail

import android.content.DialogInterface
import com.velroren.android.ui.screen.orderDetail.OrderDetailFragment
import com.velroren.android.ui.screen.productList.filterSort.filter.FilterView
import com.velroren.android.ui.screen.subscription.checkout.SubscriptionCheckoutFragment

class FragmentDismissListener(
    val type: Int,
    val fragment: Any,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // If type does not match the fragment's class, the cast throws ClassCastException.
        when(type) {
            0 -> {
                (fragment as OrderDetailFragment).choosePaymentMethodDialog = null
            }
            1 -> {
                (fragment as FilterView).filterDialog = null
            }
            else -> {
                (fragment as SubscriptionCheckoutFragment).startDateDialog = null
            }
        }
    }
}
