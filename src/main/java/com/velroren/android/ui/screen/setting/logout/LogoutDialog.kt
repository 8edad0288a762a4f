/*
 * Shows a bottom-sheet logout confirmation whose Yes button asks LogoutViewModel to log out and
 * whose No button dismisses the sheet. The parent fragment must implement ProfileChangeListener.
 * Once the view model emits on eventLiveData, the parent is told that the profile is now null, and
 * the sheet closes.
 */
package com.velroren.android.ui.screen.setting.logout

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

class LogoutDialog : BaseBottomSheetDialogFragmentState<LogoutView, LogoutViewModel>() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    private var listener: ProfileChangeListener? = null

    /**
     * The shared error message is passed to the view model when it is created, and requestLogout
     * shows it on a network failure.
     */
    override val viewModel: LogoutViewModel by viewModel {
        parametersOf(
            SharedStrings.errorMessage
        )
    }

    override fun createContentView(inflater: LayoutInflater): View {
        return LogoutView(requireContext(), onConfirm = {
            viewModel.requestLogout()
        }, onCancel = {
            dismiss()
        })
    }

    override fun getContentHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Fails at attach time when the parent fragment is not a ProfileChangeListener, instead of
     * silently dropping the logout notification later.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as ProfileChangeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("implement LogoutListener interface In your fragment")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.eventLiveData.observe(viewLifecycleOwner, Observer {
            // Passing null tells the parent that no profile remains after logout.
            listener?.onProfileChanged(null)
            dismiss()
        })
    }

}
