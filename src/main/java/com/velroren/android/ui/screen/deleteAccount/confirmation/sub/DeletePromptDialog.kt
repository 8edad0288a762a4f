/*
 * Shows a confirmation dialog before account deletion, with a localized title and a two-line
 * message. Dismissing with the negative button does nothing else, while the delete button runs the
 * caller's callback and then closes the dialog.
 */
package com.velroren.android.ui.screen.deleteAccount.confirmation.sub

import android.content.Context
import com.velroren.android.ui.view.NaturePromptDialog
import app.localization2.DeleteAccountStrings
import app.localization2.SharedStrings

class DeletePromptDialog(
    context: Context,
    onDelete: () -> Unit
) : NaturePromptDialog(context) {

    init {
        val dao = DeleteAccountStrings
        setDialogTitle(dao.getString(key = "deleteAccount", defaultValue = "Delete Account"))
        // The confirmation question and the warning are joined with a newline, so they always
        // appear as two lines.
        setPromptMessage(
            dao.getString(
                key = "confirmDelete",
                defaultValue = "Are you sure you want to delete your account?"
            ) + "\n" + dao.getString(
                key = "actionIrreversible",
                defaultValue = "This action CANNOT be undone."
            )
        )
        addDeleteOutlinedButton(SharedStrings.getString("no", "No")) { dismiss() }
        addDeleteSolidButton(dao.getString("delete", "Delete")) {
            // The callback runs before dismiss, so it fires even though the dialog closes right
            // after.
            onDelete()
            dismiss()
        }
    }
}
