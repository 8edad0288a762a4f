/*
 * Resets the fragment's view model to ViewState.Data and clears its suggestionDialog reference
 * when a dialog it listens to is dismissed.
 */
package app.address2

import android.content.DialogInterface
import app.navigation.ViewState
import com.velroren.android.ui.screen.myAddresses.detail.AddressDetailFragment

class AddressDetailDismissListener(
    val fragment: AddressDetailFragment,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        fragment.viewModel.updateState(ViewState.Data)
        fragment.suggestionDialog = null
    }
}
