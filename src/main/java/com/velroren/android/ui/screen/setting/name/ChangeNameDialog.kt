/*
 * Shows a bottom sheet for editing the current profile's name, prefilled with the existing name,
 * and submits it through AccountViewModel.requestSetName. The parent fragment must implement
 * ProfileChangeListener. When the view model publishes the updated profile on profileUpdated, that
 * profile is passed to the parent and the sheet is dismissed.
 */
package com.velroren.android.ui.screen.setting.name

import app.account3.AccountViewModel
import app.account3.NameInputView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.setting.sub.ProfileChangeListener
import app.localization2.SharedStrings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChangeNameDialog : BaseBottomSheetDialogFragmentState<NameInputView, AccountViewModel>() {

    private var listener: ProfileChangeListener? = null

    override val viewModel by viewModel<AccountViewModel> {
        parametersOf(SharedStrings.errorMessage)
    }

    override fun createContentView(inflater: LayoutInflater): View {
        // Building the view throws IllegalStateException when there is no current profile, so the
        // sheet can only open for a signed-in user.
        return NameInputView(requireContext(),
            name = (viewModel.authenticationManager.currentProfile()
                ?: throw IllegalStateException("Profile not found")).name,
            onClose = { dismiss() },
            onNameSubmitted = {
                viewModel.requestSetName(it)
            })
    }

    override fun getContentHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Attaching fails with a ClassCastException when the parent fragment does not implement the
     * listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as ProfileChangeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("implement ProfileChangeListener interface In your fragment")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forwards the profile returned by the name change to the parent, then closes the sheet.
        viewModel.profileUpdated.observe(this.viewLifecycleOwner, Observer {
            listener?.onProfileChanged(it)
            dismiss()
         })
    }
}
