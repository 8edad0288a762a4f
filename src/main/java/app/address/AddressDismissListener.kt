/*
 * Clears the fragment's removeDialog reference when the dialog is dismissed, so the fragment stops
 * holding it.
 */
package app.address

import android.content.DialogInterface
import com.velroren.android.ui.screen.myAddresses.BaseAddressesFragment

class AddressDismissListener(val fragment: BaseAddressesFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.removeDialog = null
    }
}
