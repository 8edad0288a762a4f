/*
 * Shows the delete-account confirmation screen and drives its delete flow. While building the view
 * model, it copies a bundled field-list resource into the cache and passes its text, or null,
 * together with a shared error message. Once the view exists, the view model's confirmation JSON
 * is parsed into DeleteAccount items, and each item title becomes one bullet in the view's info
 * text. Tapping the delete button opens one prompt dialog whose confirm action calls
 * requestDeleteAccount. The dialog is kept in promptDialog until onViewCleanup dismisses and
 * clears it.
 */
package com.velroren.android.ui.screen.deleteAccount.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.reflect.TypeToken
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.deleteAccount.confirmation.sub.DeletePromptDialog
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.localization2.SharedStrings
import app.icon.ResourceProvider
import app.model.DeleteAccount
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.paging.list.DeleteAccountConfirmationViewModel
import app.paging.list.DeleteDialogDismissListener
import java.io.File

class DeleteAccountConfirmationFragment : BaseFragmentVMState<DeleteAccountConfirmationView, DeleteAccountConfirmationViewModel>() {
    override val viewModel: DeleteAccountConfirmationViewModel by viewModel {
        val context = requireContext()
        // Writes the field list resource into the cache; stays null when it can't be loaded
        val fieldsFile = try {
            val resource = ResourceProvider.getInstance()
                .getResource("delete_account_confirmation_fields", Resource.Type.Other)
            File(context.cacheDir, "delete_account_confirmation_fields").also {
                resource.writeTo(it)
            }
        } catch (e: Throwable) {
            null
        }
        // If the resource could not be loaded, fieldsFile is null, so null text goes in first; the
        // order of these two values has to match what the view model's constructor takes.
        parametersOf(
            fieldsFile?.readText(),
            SharedStrings.errorMessage
        )
    }
    override val stateViewModel: DeleteAccountConfirmationViewModel
        get() = viewModel

    var promptDialog: DeletePromptDialog? = null
    override val source: Source
        get() = Source.DeleteAccountConfirmation

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        contentView?.apply {
            // A null confirmationText, malformed JSON or null items all give an empty list, which
            // leaves infoText blank rather than failing.
            val fields = viewModel.confirmationText?.let { json ->
                try {
                    viewModel.gsonProvider.gson
                        .fromJson<DeleteAccount>(json, object : TypeToken<DeleteAccount>() {}.type)
                } catch (e: Throwable) {
                    null
                }
            }?.items ?: emptyList()
            // Each title gets a bullet prefix, and a blank line goes between items but not before
            // the first; titles "A" and "B" give "•  A\n\n•  B".
            val content = StringBuilder().apply {
                fields.forEachIndexed { index, item ->
                    if (index != 0) {
                        append("\n\n")
                    }

                    append("•  ${item.title}")
                }
            }

            infoText.text = content
        }
    }


    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DeleteAccountConfirmationView =
        DeleteAccountConfirmationView(requireContext()) {
            // A non-null promptDialog means one is already open, so repeated taps do not stack
            // dialogs.
            if (promptDialog == null) {
                val dialog = DeletePromptDialog(requireContext()) {
                    viewModel.requestDeleteAccount()
                }
                dialog.setOnDismissListener(DeleteDialogDismissListener(this))
                promptDialog = dialog
                dialog.show()
            }
        }


    /**
     * The dialog is dismissed before the reference is dropped, so it does not stay on screen after
     * the view goes away.
     */
    override fun onViewCleanup() {
        promptDialog?.dismiss()
        promptDialog = null
    }
}
