/*
 * Clears the cart fragment's dialog field whenever the dialog it listens to is dismissed, so the
 * fragment drops the closed dialog.
 */
package app.cart

import android.content.DialogInterface
import com.velroren.android.ui.screen.cart.CartFragment

class CartDismissListener(private val cartFragment: CartFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        cartFragment.dialog = null
    }
}
