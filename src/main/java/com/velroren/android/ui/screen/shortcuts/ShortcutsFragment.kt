/*
 * Shows a paged list of shortcuts and opens the one the user taps. Paging data from the view model
 * is observed on the view's lifecycle, and each emission is handed to the view's adapter from a
 * coroutine in the view's lifecycle scope. A tapped shortcut's action string is parsed as a Uri
 * and queued on the deep-link launcher, tagged with Source.Shortcuts. The same view model instance
 * backs both the screen and its state handling.
 */
package com.velroren.android.ui.screen.shortcuts

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.shortcuts.ShortcutsFragmentArgs
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.analytics.SourceAnalytics
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.screen.DeepLinkLauncher
import com.velroren.android.ui.screen.Source
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseStageViewModel
import ui.base.StageStateViewModel

class ShortcutsFragment : BaseFragmentVMState<ShortcutsView, ShortcutsViewModel>() {

    private val shortcutsViewModel by viewModel<ShortcutsViewModel>()
    private val analytics: Analytics by inject()
    private val args: ShortcutsFragmentArgs by navArgs()
    private val deepLinkLauncher: DeepLinkLauncher by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shortcutsViewModel.pagingData.observe(viewLifecycleOwner) {
            // Each emission starts its own coroutine, so the adapter update stops once the view's
            // lifecycle ends.
            viewLifecycleOwner.lifecycleScope.launch {
                // The screen-view event is reported only once per view model
                if (!shortcutsViewModel.analyticsSent) {
                    // Maps the navigation source the screen was opened from to its analytics
                    // counterpart.
                    analytics.trackAllIconsViewed(SourceAnalytics.toAnalyticsFrom(args.screenArgs.source))
                    shortcutsViewModel.analyticsSent = true
                }
                // contentView and its adapter are nullable, so the update is skipped when there is
                // no view to receive it.
                contentView?.adapter?.submitData(it)
            }
        }
    }

    override fun createView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): ShortcutsView {
        // The click callback given to the view is the only path from a tap to navigation.
        return ShortcutsView(requireContext(), Source.Shortcuts, args.screenArgs.source) { shortcut ->
            deepLinkLauncher.enqueue(Uri.parse(shortcut.action), Source.Shortcuts)
        }
    }

    /**
     * viewModel and stateViewModel both return the one Koin-provided ShortcutsViewModel.
     */
    override val viewModel get() = shortcutsViewModel

    override val stateViewModel get() = shortcutsViewModel

    override val source: Source get() = Source.Shortcuts
}
