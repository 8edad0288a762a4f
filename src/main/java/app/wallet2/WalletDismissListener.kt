/*
 * Clears the fragment's walletDialog reference when the dialog is dismissed, so the closed dialog
 * is no longer held.
 */
package app.wallet2

import android.content.DialogInterface
import com.velroren.android.ui.screen.wallet.history.WalletHistoryFragment

class WalletDismissListener(private val fragment: WalletHistoryFragment) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        fragment.walletDialog = null
    }
}
