/*
 * Dismiss listener whose kind decides what target is and how it is cleaned up. Kind 0 pops the
 * dismissed alert, restarts the next alert's timer and repositions dialogs. Kinds 1, 2 and any
 * other value clear the dialog reference held by the fragment or cell view.
 */
package ui.base

import android.content.DialogInterface
import com.velroren.android.ui.architecture.DialogAlertRender
import com.velroren.android.ui.screen.notifyMeList.NotifyMeListFragment
import com.velroren.android.ui.screen.subscription.checkout.SubscriptionCheckoutFragment
import com.velroren.android.ui.view.cellView.CartCellView

class DismissListener(
    val kind: Int,
    val target: Any?
): DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        when(kind) {
            0-> (target as DialogAlertRender).let { host->
                host.alertStack.let { stack->
                    stack.pop()
                    // After the pop, lastOrNull gives the new top; if the stack is now empty, no
                    // alert is reactivated.
                    stack.lastOrNull()?.let { next-> next.active=true; next.timer.start() }
                }
                host.repositionDialogs()
            }
            1 -> (target as NotifyMeListFragment).run {
                val position=NotifyMeListFragment.NOT_SET
                productSummaryDialog=null
            }
            2->(target as SubscriptionCheckoutFragment).run {
                val index=SubscriptionCheckoutFragment.UNSET_INDEX
                excludeDaysDialog=null
            }
            else -> (target as CartCellView).run {
                val index=CartCellView.defaultIndex
                removePromptDialog = null
            }
        }
    }
}
