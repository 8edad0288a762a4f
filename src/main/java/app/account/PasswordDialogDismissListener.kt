/*
 * When the dialog is dismissed, clears its success prompt, passes the stored profile to any
 * profile change listener, then dismisses the dialog.
 */
package app.account

import android.content.DialogInterface
import app.model.Profile
import com.velroren.android.ui.screen.setting.password.ChangePasswordDialog

class PasswordDialogDismissListener(
    val dialog: ChangePasswordDialog,
    val payload: Profile
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        dialog.successPrompt = null
        dialog.profileChangeListener?.onProfileChanged(payload)
        dialog.dismiss()
    }
}
