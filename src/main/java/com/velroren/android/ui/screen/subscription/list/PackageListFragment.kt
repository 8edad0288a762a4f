/*
 * A fragment that shows the paged subscription package list. When the view is created, it checks
 * whether the selected area has changed since the view model last loaded. If it has, it records
 * the new area and invalidates the current paging source. It then forwards each paging emission to
 * the view's adapter. createView builds the view with two navigation callbacks, one to the area
 * picker and one to a package's detail screen, and both tag the navigation with screenSource.
 */
package com.velroren.android.ui.screen.subscription.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.selectArea.core.SelectAreaScreenArgs
import com.velroren.android.ui.screen.subscription.detail.core.PackageDetailScreenArgs
import com.velroren.android.ui.screen.subscription.list.core.UIPackage
import kotlinx.coroutines.launch
import app.navigation2.ActionGlobalSelectAreaFragment
import app.navigation2.PackageDetailNavAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseStageViewModel
import ui.base.StageStateViewModel

class PackageListFragment : BaseFragmentVMState<PackageListView, PackageListViewModel>() {
    override val viewModel: PackageListViewModel by viewModel()

    val screenSource = Source.Package

    override val source: Source get() = screenSource

    /**
     * Both the state view model and the fragment's view model are the same instance, injected with
     * Koin.
     */
    override val stateViewModel: PackageListViewModel get() = this.viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reload the list when the selected area changed since the last load.
        val currentArea = viewModel.countryManager.area
        // Only the ids are compared. If both areas are null, nothing reloads. If the stored area
        // has an id and the current area is null, the ids differ, so the list reloads.
        if (viewModel.area?.id != currentArea?.id) {
            viewModel.area = currentArea
            // When the Pager has not created a source yet, the safe call skips the invalidation,
            // but the new area is still recorded.
            viewModel.pagingSource?.invalidate()
        }
        // submitData suspends, so each emission gets its own coroutine tied to the view's
        // lifecycle. If contentView is null, the data is dropped.
        viewModel.packageLivedata.observe(viewLifecycleOwner) {
            viewLifecycleOwner.lifecycleScope.launch {
                contentView?.controller?.submitData(it)
            }
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): PackageListView {
        // The lambdas are passed in constructor order: the area-change action first, then the
        // package click.
        return PackageListView(
            requireContext(),
            { navigateWithDirection(ActionGlobalSelectAreaFragment(
                SelectAreaScreenArgs(
                    screenSource,
                    SelectAreaScreenArgs.Requirements.SelectApplicationArea(viewModel.appLocale.country)
                )
            )) },
            { uiPackage: UIPackage ->
                navigateWithDirection(
                PackageDetailNavAction(
                    PackageDetailScreenArgs(
                        screenSource,
                        PackageDetailScreenArgs.Requirements(uiPackage.model)
                    )
                )
            ) }
        )
    }
}
