/*
 * Clears the fragment's paymentMethodDialog field whenever the dialog this listener is attached to
 * is dismissed.
 */
package app.ui.orderlist

import android.content.DialogInterface
import com.velroren.android.ui.screen.orderList.OrderListFragment

class OrderListDismissListener(
    val fragment: OrderListFragment,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        fragment.paymentMethodDialog = null
    }
}
