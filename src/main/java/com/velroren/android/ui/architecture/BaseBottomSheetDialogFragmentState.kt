/*
 * Fragment base that maps each state emitted by its view model onto callbacks of the content view.
 * The parent onViewCreated runs first and registers the alert observer. This class then requires
 * an ActionListener content view and observes state for as long as the view lives.
 */
package com.velroren.android.ui.architecture

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.localization2.SharedStrings
import app.navigation.ActionListener
import app.navigation.ViewState
import com.velroren.nzcodebase.extenstions.simpleClassName
import ui.base.StateViewModel

abstract class BaseBottomSheetDialogFragmentState<V : View, VM : StateViewModel> : BaseBottomSheetDialogFragmentVM<V, VM>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stateView = contentView

        // A null contentView also fails this check, and after it stateView is smart-cast to
        // ActionListener.
        if (stateView !is ActionListener) {
            throw RuntimeException("Your view must implement ViewState interface!")
        }

        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            Log.d(this@BaseBottomSheetDialogFragmentState.simpleClassName, "UiState: $state")
            when (state) {
                ViewState.Loading -> {
                    stateView.onRetry()
                }
                ViewState.Empty -> {
                    stateView.onClear()
                }
                ViewState.NetworkError -> {
                    stateView.onCancel()
                }
                is ViewState.ApiError -> {
                    // A null message falls back to the shared error text.
                    stateView.onSelected(state.msg ?: SharedStrings.errorMessage)
                }
                // The result of getTitle is discarded, and unlisted states are ignored.
                ViewState.Data -> stateView.getTitle()
                else ->{}
            }
        })
    }
}
