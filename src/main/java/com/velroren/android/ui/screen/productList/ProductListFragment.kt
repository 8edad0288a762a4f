/*
 * Shows a paged product list with sort and filter controls, built on a view model that is created
 * on first use from the FilterAndSort a subclass supplies. createRootView builds the view and
 * connects its taps to navigation, filter changes, the dialogs and cart analytics. onViewCreated
 * then observes the view model's LiveData and pushes the title, secondary filters, landing
 * content, paging data and button state into that view. Scroll positions are saved and restored
 * through the view. onViewCleanup runs the adapter's dispose functions and dismisses any open
 * dialog.
 */
package com.velroren.android.ui.screen.productList

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.freeShipping.FreeShippingSnackBarController
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import com.velroren.android.ui.screen.productList.filterSort.FilterSortViewModel
import com.velroren.android.ui.screen.productList.filterSort.filter.FilterDialog
import com.velroren.android.ui.screen.productList.filterSort.sort.SortDialog
import kotlinx.coroutines.launch
import app.localization2.ProductStrings
import app.navigation2.ProductDetailNavAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.StageStateViewModel

/**
 * Base fragment for product list screens.
 * Subclasses must provide [getFilterAndSort] and [showLanding].
 */
abstract class ProductListFragment : BaseFragmentVMState<ProductListView, ProductListViewModel>() {

    companion object {

        /**
         * Builds the sort button label from the options in filterSortViewModel and the current
         * sort in filterManager, and does nothing when the view is gone. It is called whenever the
         * options or notifyMeEvent emit.
         */
        fun updateFilterSortButton(fragment: ProductListFragment) {
            val options = fragment.filterSortViewModel.filterSortOptions.value
            val currentSort = fragment.viewModel
                .filterManager.getResult().sort
            // A sort option is selected only when both its id and direction match the current sort
            val selectedSort = options?.sorts?.find {
                currentSort != null && it.key == currentSort.key && it.value == currentSort.value
            }
            // The label falls back in three steps. If the options are sorts A and B and the
            // current sort matches B, the label is B's title. With no match it is A's title. With
            // no options at all it is the localized "Sort" string.
            val sortTitle = selectedSort?.title
                ?: options?.sorts?.firstOrNull()?.title
                ?: ProductStrings.getString("sort", "Sort")
            (fragment.view as ProductListView?)?.filterSortButton?.sortButton?.text = sortTitle
        }
    }


    val productListViewModel: ProductListViewModel by viewModel {
        // Resolved lazily on first access, so getFilterAndSort() must be callable by the time
        // viewModel is first used.
        parametersOf(getFilterAndSort(), loginController, source)
    }

    val filterSortViewModel: FilterSortViewModel by viewModel()

    protected val analytics: Analytics by inject()

    /**
     * The controller is made when the fragment is constructed, before any view exists. Its
     * bottomContainer is attached later, in onViewCreated.
     */
    protected val freeShippingController = FreeShippingSnackBarController(this, true)

    /**
     * Kept so a sort dialog that is already added blocks a second one, and so it can be dismissed
     * in onViewCleanup.
     */
    protected var sortDialog: SortDialog? = null

    protected var filterDialog: FilterDialog? = null

    // Set once the first header has been shown
    private var sortShow = false

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): ProductListView {
        return createRootView(inflater)
    }

    /**
     * Returns the view's scroll positions, or null when there is no view. restoreState writes the
     * value back and does nothing if the view is missing.
     */
    override val savedState: Parcelable?
        get() = (view as ProductListView?)?.positionsState

    override fun restoreState(state: Parcelable?) {
        (view as ProductListView?)?.positionsState = state
    }

    /**
     * Open so subclasses can build a different root view. The view receives the view model's
     * scope, which outlives the view itself.
     */
    open fun createRootView(inflater: LayoutInflater): ProductListView {
        val source = this.source
        return ProductListView(
            requireContext(),
            viewModel.viewModelScope,
            onProductClick = { product ->
                val productDetailScreenArgs = ProductDetailScreenArgs(
                    this@ProductListFragment.source,
                    ProductDetailScreenArgs.Requirements(product.id, product.defaultSkuId)
                )
                navigateWithDirection(ProductDetailNavAction(productDetailScreenArgs))
            },
            onCheckedCheckbox = { option ->
                viewModel.filterManager.setFilters(option.filters)
            },
            onSortClick = {
                if (sortDialog?.isAdded != true) {
                    // A dialog opens only while none is added, so repeated taps do not stack
                    // dialogs. The field is cleared in onViewCleanup.
                    sortDialog = SortDialog()
                    sortDialog?.show(childFragmentManager, null)
                }
            },
            onFilterClick = {
                if (filterDialog?.isAdded != true) {
                    // Uses the same guard as the sort dialog, so a new FilterDialog is created
                    // only when none is currently added.
                    filterDialog = FilterDialog()
                    filterDialog?.show(childFragmentManager, null)
                }
            },
            onBtnAddToCartClick = { product ->
                showSaveToListDialogForProduct(product)
            },
            onBtnAddSkuToCartClick = this::onSkuAddedToCart,
            onBtnRemoveSkuFromCartClick = this::onSkuRemovedFromCart,
            source = source
        )
    }

    /**
     * Open hook for adding a SKU. By default it records the add together with the quantity, tagged
     * as coming from the product list.
     */
    open fun onSkuAddedToCart(sku: Sku, quantity: Int) {
        analytics.trackSkuAdded(sku, quantity, Analytics.AnalyticsFrom.ProductList)
    }

    open fun onSkuRemovedFromCart(sku: Sku, quantity: Int) {
        analytics.trackSkuRemoved(sku, quantity, Analytics.AnalyticsFrom.ProductList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The free-shipping snack bar is anchored to the list's recycler view.
        freeShippingController.bottomContainer = (this.view as ProductListView?)?.recyclerView

        viewModel.queryLiveData.observe(viewLifecycleOwner) { title: String ->
            (this.view as ProductListView?)?.setActionBarTitle(title)
        }

        // Null emissions are ignored, so the secondary filters already shown stay in place.
        viewModel.productList.observe(viewLifecycleOwner) { filters ->
            filters?.let { (this.view as ProductListView?)?.setSecondaryFilters(it) }
        }

        viewModel.landingLiveData.observe(viewLifecycleOwner) { model: ProductContainer.Landing? ->
            model?.let { (this.view as ProductListView?)?.setLanding(it) }
        }

        // submitData suspends, so it runs in the view lifecycle scope. That scope is cancelled
        // once the view is destroyed.
        viewModel.productsLiveData.observe(viewLifecycleOwner) { pagingData ->
            viewLifecycleOwner.lifecycleScope.launch {
                (this@ProductListFragment.view as ProductListView?)?.recyclerAdapter?.submitData(pagingData)
            }
        }

        viewModel.sortLiveData.observe(viewLifecycleOwner) { value ->
            if (!sortShow) {
                showLanding(value)
                // sortShow is a fragment field and is not reset in onViewCleanup. A recreated view
                // therefore does not receive showLanding again.
                sortShow = true
            }
        }

        filterSortViewModel.filterSortOptions.observe(viewLifecycleOwner) { updateFilterSortButton(this) }

        // The filter button is visible only when the emission is true. Both false and null hide
        // it.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { hasFilter: Boolean? ->
            (this.view as ProductListView?)?.filterSortButton?.filterButton?.isVisible = hasFilter == true
        }

        viewModel.notifyMeEvent.observe(viewLifecycleOwner) { updateFilterSortButton(this) }
    }

    /**
     * viewModel and stateViewModel both return this single lazily created instance.
     */
    override val viewModel: ProductListViewModel
        get() = productListViewModel

    override val stateViewModel: ProductListViewModel
        get() = viewModel

    override fun onViewCleanup() {
        (view as ProductListView?)?.run {
            // Invokes every dispose function the adapter has registered, before the view is
            // released.
            recyclerAdapter.disposeFunctions.values.forEach { it.invoke() }
        }
        // The dialogs are the list's children, whose manager has already stopped when its view goes
        sortDialog?.dismissAllowingStateLoss()
        // Clearing the field lets the next tap create a fresh dialog.
        sortDialog = null
        filterDialog?.dismissAllowingStateLoss()
        filterDialog = null
    }

    /**
     * Provides the [FilterAndSort] passed to the view model.
     */
    abstract fun getFilterAndSort(): FilterAndSort

    /**
     * Called once, with the first value sortLiveData emits, which may be null.
     */
    abstract fun showLanding(header: ProductContainer.EventEntity?)
}
