/*
 * Clears a dialog field on its owner when that dialog is dismissed, which lets the owner create a
 * new dialog later. LocationPermissionCallback attaches kind 0 to MapView's settings dialog. This
 * resets settingDialog, so its null check can show a dialog again after the next denial.
 */
package app.map2

import android.content.DialogInterface
import com.velroren.android.ui.screen.myAddresses.map.MapView
import com.velroren.android.ui.screen.navigator.productSummary.ProductSummaryDialogFragment
import com.velroren.android.ui.screen.productList.filterSort.filter.FilterView
import com.velroren.android.ui.screen.storeLocator.StoreLocatorView
import com.velroren.android.ui.screen.subscription.checkout.SubscriptionCheckoutFragment

/**
 * `DialogInterface.OnDismissListener` that clears the dialog reference kept by its owner.
 *
 * ### kinds
 *
 * - `0` — [MapView]`.settingDialog`
 * - `1` — [ProductSummaryDialogFragment]`.changeAreaDialog`
 * - `2` — [FilterView]`.filterDialog`
 * - `3` — [StoreLocatorView]`.settingDialog`
 * - else — [SubscriptionCheckoutFragment]`.deliveryTimeDialog`
 */
class DismissClearListener(val kind: Int, val view: Any) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        // Any kind other than 0 to 3 falls into the SubscriptionCheckoutFragment branch. A view
        // whose type does not match its kind throws ClassCastException when it is cast.
        when (kind) {
            0 -> (view as MapView).settingDialog = null
            1 -> (view as ProductSummaryDialogFragment).apply { changeAreaDialog = null }
            2 -> (view as FilterView).apply { filterDialog = null }
            3 -> (view as StoreLocatorView).settingDialog = null
            else -> (view as SubscriptionCheckoutFragment).apply { deliveryTimeDialog = null }
        }
    }
}
