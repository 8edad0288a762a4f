/*
 * Hosts the account-deletion reason screen. The view model gets three positional Koin parameters:
 * the reasons text read from a cached resource copy, a shared error message and a screen source.
 * The view reports a chosen reason and its description to the view model for verification. After
 * the view exists, the view model's items are bound into it as rows.
 */
package com.velroren.android.ui.screen.deleteAccount.reason

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.base.BaseStageViewModel
import ui.base.StageStateViewModel
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.Source
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.localization2.SharedStrings
import deleteaccount.DeleteAccountReasonViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.icon.ResourceProvider
import util.FileUtils
import java.io.File

class DeleteAccountReasonFragment : BaseFragmentVMState<DeleteAccountReasonView, DeleteAccountReasonViewModel>() {

    /**
     * Koin creates this lazily on first access, so this block needs the fragment attached for
     * requireContext.
     */
    override val viewModel: DeleteAccountReasonViewModel by viewModel<DeleteAccountReasonViewModel> {
        val context = requireContext()
        // The reasons list comes from the localized resource stored in the cache directory; null when it is unavailable
        val file = try {
            val resource = ResourceProvider.getInstance()
                .getResource("delete_account_reasons-localized", Resource.Type.Other)
            // The resource is written to the cache file before the file is read below.
            File(context.cacheDir, "delete_account_reasons-localized").also { resource.copyTo(it) }
        } catch (e: Throwable) {
            null
        }
        parametersOf(
            file?.let { FileUtils.readText(it) },
            SharedStrings.errorMessage,
            Source.DeleteAccountReason
        )
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DeleteAccountReasonView {
        // The raw item title is passed, not the localized text shown in the row.
        return DeleteAccountReasonView(requireContext()) { item, description ->
            viewModel.requestVerification(item.title, description)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If contentView is null, the items are silently not bound.
        contentView?.bindDeleteAccountItems(viewModel.items)
    }


    /**
     * The same view model instance also serves as the state view model.
     */
    override val stateViewModel: DeleteAccountReasonViewModel get() = viewModel

    override val source: Source get() = Source.DeleteAccountReason
}
