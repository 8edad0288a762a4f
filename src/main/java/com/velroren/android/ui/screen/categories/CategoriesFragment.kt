/*
 * Shows the category list and opens a category's detail screen when a category is tapped. Once the
 * view exists, the fragment observes the view model's paged categories for as long as the view
 * lives. Each page update is handed to the view's adapter. The first update for a view model also
 * reports the screen view to analytics, with the source taken from the navigation arguments. The
 * tracking flag is stored on the view model, so it survives when the view is recreated.
 */
package com.velroren.android.ui.screen.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.categories.CategoriesFragmentArgs
import app.navigation2.ActionGlobalCategoryDetailFragment
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.analytics.toAnalyticsFrom
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.categoryDetail.core.CategoryDetailScreenArgs
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CategoriesFragment : BaseFragmentVMState<CategoriesView, CategoriesViewModel>() {

    override val viewModel: CategoriesViewModel by viewModel()
    /**
     * Returns the same instance as viewModel, so the base class's state handling and this fragment
     * share one view model.
     */
    override val stateViewModel get() = viewModel
    private val navArgs by navArgs<CategoriesFragmentArgs>()

    private val analytics by inject<Analytics>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.categories.observe(viewLifecycleOwner) {
            // The coroutine runs in the view lifecycle's scope, so it is cancelled when the view
            // is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                // The screen view is reported only once per view model
                if (!viewModel.viewTracked) {
                    analytics.trackAllCategoriesViewed(navArgs.screenArgs.source.toAnalyticsFrom())
                    viewModel.viewTracked = true
                }
                // If contentView or its adapter is null, the update is skipped.
                contentView?.adapter?.submitData(it)
            }
        }

    }

    /**
     * The detail arguments carry the category id with a null second requirement, and
     * Source.Categories as the origin.
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = CategoriesView(requireContext(), Source.Categories) { category ->
        navigateWithDirection(
            ActionGlobalCategoryDetailFragment(
                CategoryDetailScreenArgs(
                    Source.Categories,
                    CategoryDetailScreenArgs.Requirements(category.id, null)
                )
            )
        )
    }

    override val source: Source get() = Source.Categories
}
