/*
 * Shows a bottom sheet where the signed-in user sets or changes a password, using
 * ChangePasswordView as content and AccountViewModel for the request. Submitting the form calls
 * requestSetPassword. When the view model then posts a profile on loginEvents, the fragment shows
 * a ChangePasswordSuccessPrompt whose dismiss listener receives this fragment and that profile.
 * The prompt is kept in successPrompt, so it is created at most once and is dismissed when the
 * content is destroyed. The host must be a parent fragment that implements ProfileChangeListener,
 * which is checked on attach.
 */
package com.velroren.android.ui.screen.setting.password

import app.account.AccountViewModel
import app.account.PasswordDialogDismissListener
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.base.ErrorViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import app.localization2.SharedStrings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.velroren.android.ui.screen.setting.sub.ProfileChangeListener

class ChangePasswordDialog : BaseBottomSheetDialogFragmentState<ChangePasswordView, AccountViewModel>() {

    companion object {
        /**
         * Starting scroll offset used in onCreateDialog when no content view is available.
         */
        const val defaultValue = 0
    }

    override val viewModel by viewModel<AccountViewModel> { parametersOf(SharedStrings.errorMessage) }
    lateinit var profileChangeListener: ProfileChangeListener
    internal var successPrompt: ChangePasswordSuccessPrompt? = null

    override fun createContentView(inflater: LayoutInflater): View {
        val context = requireContext()
        // A current profile must exist when the sheet opens, otherwise building the content fails
        // with IllegalStateException; its hasPassword flag decides whether the view asks for the
        // current password.
        val profile = viewModel.authenticationManager.currentProfile()
            ?: throw IllegalStateException("Profile should not be null!")
        val hasPassword = profile.hasPassword

        return ChangePasswordView(
            context,
            hasCurrentPassword = hasPassword,
            onSubmit = { currentPassword, newPassword ->
                viewModel.requestSetPassword(currentPassword, newPassword)
            },
            retry = this::dismiss
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The sheet must be a child fragment whose parent implements ProfileChangeListener;
            // any other parent makes attach fail with a ClassCastException carrying this hint.
            profileChangeListener = parentFragment as ProfileChangeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("implement ProfileChangeListener interface In your fragment")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loginEvents.observe(viewLifecycleOwner) {
            val profile = it
            // Once successPrompt is set it is never cleared here, so later profile emissions in
            // this instance show no second prompt.
            if (successPrompt == null) {
                ChangePasswordSuccessPrompt(requireContext()).apply {
                    setOnDismissListener(PasswordDialogDismissListener(this@ChangePasswordDialog, profile))
                    successPrompt = this
                }.show()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {

            // Dragging is handled by the sheet only while the content is scrolled to the top
            setupBottomSheet(this) {
                var isScroll = defaultValue
                val contentView = contentView as ChangePasswordView?
                contentView?.scrollView?.also {
                    isScroll = it.scrollY
                }
                // Example: with content present at scrollY 0 this yields false; scrolled to 120,
                // or with no content view, it yields true.
                !(contentView != null && isScroll == 0)
            }
        }
    }

    override fun getContentHeight(): Int {
        // Lets the sheet size itself to the form instead of using a fixed height.
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onDestroyContent() {
        // Closes a success prompt that may still be showing so it does not outlive the sheet's
        // content.
        successPrompt?.dismiss()
    }
}
