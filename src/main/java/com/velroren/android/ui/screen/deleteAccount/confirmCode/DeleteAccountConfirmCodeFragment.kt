/*
 * Shows the screen where the user types the emailed code to confirm account deletion, and runs the
 * countdown on its send-again button. The view model is built through Koin from the navigation
 * arguments. The page view receives two callbacks that launch verify and resend in the view
 * model's scope. Whenever the view model's codeLength changes, a countdown coroutine replaces the
 * previous one. It keeps the button disabled and shows the time each tick, then re-enables it and
 * restores the label when the flow ends.
 */
package com.velroren.android.ui.screen.deleteAccount.confirmCode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.Source
import app.account.delete.DeleteAccountConfirmCodeFragmentArgs
import app.account.delete.DeleteAccountConfirmViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.localization2.DeleteAccountStrings
import app.localization2.SharedStrings
import ui.base.StageStateViewModel

class DeleteAccountConfirmCodeFragment : BaseFragmentVMState<DeleteAccountConfirmCodeView, DeleteAccountConfirmViewModel>() {

    /**
     * parametersOf is positional, so this order must match the order the Koin definition reads its
     * parameters in; navArgs is only read when the view model is first created.
     */
    override val viewModel: DeleteAccountConfirmViewModel by viewModel {
        parametersOf(
                navArgs.screenArgs.data,
                SharedStrings.errorMessage,
                Source.DeleteAccountConfirm
        )
    }
    private val navArgs: DeleteAccountConfirmCodeFragmentArgs by navArgs()
    /**
     * Holds the countdown currently driving the send-again button, so the next codeLength value
     * can stop it first.
     */
    private var countdownJob: Job? = null

    override fun createView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): DeleteAccountConfirmCodeView {
        // A Profile is needed to show the email, so a null authenticationManager value fails the
        // screen at once; the callbacks run in viewModelScope, so a started verify or resend is
        // tied to the view model's lifetime rather than the view's.
        return DeleteAccountConfirmCodeView(
                requireContext(),
                viewModel.authenticationManager.value ?: throw IllegalStateException("Profile not found!"),
                { code -> viewModel.viewModelScope.launch { viewModel.requestVerify(code) } },
                { viewModel.viewModelScope.launch { viewModel.sendAgain() } },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each new value replaces the running countdown in the fragment's lifecycleScope. The button is
        // looked up through contentView on every tick, and a null view is skipped.
        viewModel.codeLength.observe(viewLifecycleOwner) { secondsRemain ->
            val previousJob = countdownJob
            countdownJob = lifecycleScope.launch {
                // Waiting for the old job to finish lets its onCompletion re-enable the button
                // before the new countdown disables it, so two flows never write the label in
                // turn.
                previousJob?.cancelAndJoin()
                secondsCountDownFlow(secondsRemain)
                        .onCompletion {
                            contentView?.sendAgainButton?.apply {
                                isEnabled = true
                                text = DeleteAccountStrings.getString("sendAgain", "Send Again")
                            }
                        }
                        .collectLatest { elapsedSeconds ->
                            contentView?.sendAgainButton?.apply {
                                // Set on every tick, so the button stays disabled even if
                                // something else enabled it mid-countdown.
                                isEnabled = false
                                // Remaining time as hh:mm:ss, or "0" once the countdown is over
                                val timeString =
                                        if (elapsedSeconds == DEFAULT_INDEX) DEFAULT_INDEX.toString()
                                        else String.format(
                                                "%02d:%02d:%02d",
                                                elapsedSeconds / 60 / 60,
                                                elapsedSeconds / 60 % 60,
                                                elapsedSeconds % 60,
                                        )
                                // For example, 3725 gives 3725/60/60 = 1, 3725/60%60 = 2 and
                                // 3725%60 = 5, so "01:02:05".
                                text = timeString
                            }
                        }
            }
        }
    }

    /**
     * The same instance as viewModel.
     */
    override val stateViewModel: DeleteAccountConfirmViewModel
        get() = viewModel

    override val source: Source
        get() = Source.DeleteAccountConfirm

    companion object {
        /**
         * A tick value equal to this is shown as "0" instead of "00:00:00".
         */
        const val DEFAULT_INDEX = 0
    }
}
