/*
 * Adds a UI-state stream on top of the view-model fragment: after the base setup the view must
 * implement ActionListener, and each state is logged and mapped to one of its callbacks.
 */
package com.velroren.android.ui.architecture

import android.os.Bundle
import android.util.Log
import android.view.View
import app.localization2.SharedStrings
import app.navigation.ActionListener
import app.navigation.ViewState
import com.velroren.nzcodebase.extenstions.simpleClassName
import ui.base.StageStateViewModel

abstract class BaseFragmentVMState<V: View, VM: StageStateViewModel> :
        BaseFragmentVM<V, VM>() {

    abstract val stateViewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, so events and messages are already observed when a wrong view
        // type throws, and uiState is then never observed.
        if (view !is ActionListener) {
            throw RuntimeException("Your view must implement ViewState interface!")
        }
        stateViewModel.uiState.observe(viewLifecycleOwner) {
            Log.d(this.simpleClassName, "UiState: $it")
            // An ApiError with a null msg falls back to the shared error string.
            when (it) {
                ViewState.Loading        -> view.onRetry()
                ViewState.Empty          -> view.onClear()
                ViewState.Data           -> view.getTitle()
                ViewState.NetworkError   -> view.onCancel()
                is ViewState.ApiError    -> view.onSelected(it.msg ?: SharedStrings.errorMessage)
            }
        }
    }
}
