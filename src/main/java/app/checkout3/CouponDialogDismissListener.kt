/*
 * On dismissal, sets the fragment's couponDialog to null so the fragment stops holding that
 * dialog.
 */
package app.checkout3

import android.content.DialogInterface
import com.velroren.android.ui.screen.checkout.CheckoutFragment

class CouponDialogDismissListener(private val fragment : CheckoutFragment) : DialogInterface.OnDismissListener {
   override fun onDismiss(dialog: DialogInterface?) {
      fragment.couponDialog = null
   }
}
