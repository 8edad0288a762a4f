/*
 * Shows a paged list of all brands and opens a brand's detail screen when one is tapped. The view
 * model's paging data is observed with the view lifecycle, and each emission is passed to the
 * current view's adapter inside a coroutine tied to that lifecycle. The all-brands analytics event
 * is guarded by a flag held in the view model, so it is sent once per view model rather than once
 * per view.
 */
package com.velroren.android.ui.screen.brands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.brands.args.BrandsFragmentArgs
import app.navigation2.ActionGlobalBrandDetailFragment
import ui.base.BaseStageViewModel
import ui.base.StageStateViewModel
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.analytics.toAnalyticsFrom
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.brandDetail.core.BrandDetailScreenArgs
import kotlinx.coroutines.launch
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject

class BrandsFragment : BaseFragmentVMState<BrandsView, BrandsViewModel>() {
    override val viewModel: BrandsViewModel by viewModel()
    private val analytics: Analytics by inject()
    private val args: BrandsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.brands.observe(viewLifecycleOwner){ brands ->
            viewLifecycleOwner.lifecycleScope.launch {
                // The flag lives in the view model, which outlives the fragment's view across
                // configuration changes. Because of that, rebuilding the view does not send the
                // event again.
                if (!viewModel.brandsLoaded) {
                    analytics.trackAllBrandsViewed(
                        from = args.screenArgs.source.toAnalyticsFrom()
                    )
                    viewModel.brandsLoaded = true
                }
                (this@BrandsFragment.view as BrandsView?)?.pagingAdapter?.submitData(brands)
            }
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BrandsView = with(requireContext()) {
        // A tap navigates with Source.Brands as the source and the tapped brand's id as the
        // requirement. BrandDetailFragment later reads these back from its navigation arguments.
        BrandsView(this, Source.Brands) { brand ->
            this@BrandsFragment.navigateWithDirection(
                ActionGlobalBrandDetailFragment(
                    BrandDetailScreenArgs(
                        source = Source.Brands,
                        requirements = BrandDetailScreenArgs.Requirements(
                            brand.id
                        )
                    )
                )
            )
        }
    }

    /**
     * The same view model instance serves as both the regular and the state view model.
     */
    override val stateViewModel: BrandsViewModel
        get() = viewModel

    override val source: Source get() = Source.Brands
}
