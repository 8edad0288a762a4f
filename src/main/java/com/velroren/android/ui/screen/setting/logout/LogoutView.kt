/*
 * Builds the logout confirmation page: a titled prompt with a description and Yes/No buttons that
 * call back into the owning dialog. The content is attached and shown in the constructor, so this
 * page never displays a loading or error phase of its own.
 */
package com.velroren.android.ui.screen.setting.logout

import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.ui.view.NaturePromptDialog
import com.velroren.android.ui.view.PageContainer
import app.localization2.CustomerStrings
import app.localization2.SharedStrings

@SuppressLint("ViewConstructor")
class LogoutView(
    c: Context,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) : PageContainer.StatefulContainer.StatefulActionPage(
    c, onCancel
) {

    init {
        NaturePromptDialog.PromptContentLayout(c).also { promptLayout ->
            actionBar.setTitle(CustomerStrings.getString("logOut", "Log out"))
            promptLayout.setDescription(
                CustomerStrings.getString(
                    "confirmLogout", "Are you sure you want to log out of your account?"
                )
            )
            promptLayout.addOutlinedButton(SharedStrings.getString("yes", "Yes")) {
                onConfirm.invoke()
            }
            // The No button uses onCancel, the same callback that is handed to the parent page.
            promptLayout.addDeleteOutlinedButton(SharedStrings.getString("no", "No")) {
                onCancel.invoke()
            }
            setContentView(promptLayout)
        }
        showContent()
    }

    /**
     * Nothing on this page loads, so a retry has nothing to do.
     */
    override val retryAction: () -> Unit
        get() = {}
}
