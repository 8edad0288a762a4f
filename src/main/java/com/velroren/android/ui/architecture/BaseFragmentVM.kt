/*
 * Connects a fragment to its view model. When the view is created it restores any state the view
 * model holds, then turns each navigation event into a NavController or app-stage call and each
 * message into an alert. On pause, a subclass's non-null savedState is copied to the view model,
 * so it comes back through restoreState with the next view.
 */
package com.velroren.android.ui.architecture

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.navigation.fragment.findNavController
import app.alerts.alertRenderer
import app.navigation.NavAction
import ui.base.BaseStageViewModel

abstract class BaseFragmentVM<V: View, VM: BaseStageViewModel> : BaseFragment<V>() {

    abstract val viewModel: VM

    /**
     * Null by default, so onPause leaves the view model's stored state as it is unless a subclass
     * overrides this.
     */
    open val savedState: Parcelable? = null

    open fun restoreState(savedState: Parcelable?) {}

    // Hands the fragment's state to the view model so it can be restored with the next view
    final override fun onPause() {
        super.onPause()
        savedState?.let { viewModel.savedState = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.savedState?.let { restoreState(it) }
        viewModel.events.observe(viewLifecycleOwner) {
            when (it) {
                is NavAction.To -> navigateWithDirection(it.directions)
                is NavAction.ToId -> findNavController().navigate(it.fragmentId, it.args)
                is NavAction.BackTo -> with(findNavController()) {
                    if (popBackStack(it.destinationId, false)) {
                        navigateUp()
                    }
                }
                is NavAction.NavigateAndClearStack -> navigateAndClearStack(it.fragmentId)
                is NavAction.NavigateAppStage -> navigate(it.appStage, source)
                NavAction.Up -> navigateUp()
            }
        }
        viewModel.messages.observe(viewLifecycleOwner) { alertRenderer.showAlert(it) }
    }
}
