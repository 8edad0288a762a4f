/*
 * Clears the fragment's promptDialog reference whenever the dialog is dismissed, so the fragment
 * no longer holds the closed dialog.
 */
package app.paging.list

import android.content.DialogInterface
import com.velroren.android.ui.screen.deleteAccount.confirmation.DeleteAccountConfirmationFragment

class DeleteDialogDismissListener(
    private val fragment: DeleteAccountConfirmationFragment
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        fragment.promptDialog = null
    }
}
