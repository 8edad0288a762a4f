/*
 * Hosts the area picker. It builds a SelectAreaView wired to the view model and shows each
 * filtered list of areas as it arrives. When the view model publishes a chosen area, the fragment
 * returns it as the "req_area" fragment result under "res_area" and then navigates up.
 */
package com.velroren.android.ui.screen.selectArea

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.selectArea.core.SelectAreaScreenArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import selectArea.SelectAreaArgs
import selectArea.SelectAreaView

class SelectAreaFragment : BaseFragmentVMState<SelectAreaView, SelectAreaViewModel>() {
    private val navArgs by navArgs<SelectAreaArgs>()
    /**
     * The screen arguments from navigation are passed to the view model as a Koin parameter when
     * the view model is first accessed.
     */
    override val viewModel by viewModel<SelectAreaViewModel> { parametersOf(navArgs.screenArgs) }
    override val stateViewModel: SelectAreaViewModel
        get() = viewModel
    override val source: Source
        get() = Source.SelectArea

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // contentView may be null, and then a result is dropped. The search field stays hidden
        // until the first list arrives.
        viewModel.areaStateManager.getResults().observe(viewLifecycleOwner) { areas ->
            contentView?.run {
                areaAdapter.submitList(areas)
                searchView.visibility = View.VISIBLE
                // An empty list shows the view's no-area message.
                if (areas.isNotEmpty()) showContent()
                else onClear()
            }
        }

        // Every emission counts as the final choice. The result is set before navigateUp so the
        // previous screen can read it when it resumes.
        viewModel.areas.observe(viewLifecycleOwner) {
            bundleOf("res_area" to it).let { bundle ->
                setFragmentResult("req_area", bundle)
            }
            navigateUp()
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): SelectAreaView = SelectAreaView(
        context = requireContext(),
        area = viewModel.run {
            // The area starts as the country manager's current area when the application area is
            // being chosen. Otherwise it starts as the area that the caller passed in.
            when (val requirements = args.requirements) {
                is SelectAreaScreenArgs.Requirements.SelectApplicationArea -> countryManager.area
                is SelectAreaScreenArgs.Requirements.SetResultAndNavigateUp -> requirements.selectedArea
            }
        },
        onSearch = viewModel::filterAreas,
        onAreaClick = viewModel::onAreaClickListener,
        retryAction = viewModel::requestArea
    )
}
