/*
 * Shows the products of one list by giving the inherited product list screen a filter that
 * includes only that list's id, and connects the view's callbacks to navigation, dialogs,
 * analytics and view model calls launched in the view model's scope. A back-press callback is
 * registered disabled in onCreate; the view switches it on while items are selected, and pressing
 * back then leaves selection mode. The more-actions and delete dialogs are kept in nullable fields
 * so only one of each is shown at a time. The fields are cleared on dismissal and when the view is
 * cleaned up. A "rename" fragment result tells the parent screen that the list changed.
 */
package com.velroren.android.ui.screen.norbeVik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.navigation.fragment.navArgs
import ui.base.StageStateViewModel
import ui.base.UiMessage
import com.velroren.android.R
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.OperationType
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.ui.architecture.navigateAndPopTo
import com.velroren.android.ui.architecture.navigateUp
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.myLists.more.MoreDialogFragment
import com.velroren.android.ui.screen.myLists.more.sub.MoreDialogMode
import com.velroren.android.ui.screen.myLists.sub.DeleteListItemsDialog
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import com.velroren.android.ui.screen.productList.ProductListFragment
import com.velroren.android.ui.screen.productList.ProductListView
import com.velroren.android.ui.screen.productList.filterSort.filter.FilterDialog
import com.velroren.android.ui.screen.productList.filterSort.sort.SortDialog
import com.velroren.android.ui.screen.norbeVik.core.NorbeVikScreenArgs
import app.alerts.alertRenderer
import app.localization2.MyListsStrings
import app.localization2.SharedStrings
import app.navigation2.ProductDetailNavAction
import navigation.ProductsOfListNavAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.norbevik.NorbeVikFragmentArgs
import app.norbevik.NorbeVikViewModel
import app.coroutines.internal.AppUtils

class NorbeVikFragment : ProductListFragment(),
    MoreDialogFragment.CompletionListener,
    MoreDialogFragment.MoreActionListener {

    private val navArgs: NorbeVikFragmentArgs by navArgs()

    /**
     * Resolved lazily, and getFilterAndSort and the list item both read navArgs, so the view model
     * must not be touched before the fragment's arguments are set.
     */
    override val viewModel: NorbeVikViewModel by viewModel {
        parametersOf(
            getFilterAndSort(),
            navArgs.screenArgs.requirements.listItem,
            SharedStrings.errorMessage,
            loginController,
            Source.NorbeVik
        )
    }

    override val stateViewModel: NorbeVikViewModel
        get() = viewModel

    // Leaves selection mode on back press; the view enables it while items are being selected.
    private lateinit var onBackPressCallback: OnBackPressedCallback

    /**
     * Builds one single-select include filter keyed "product_marklist" with the list's id as its
     * only item. For example, a list with id 42 yields a filter including [42], so the product
     * query is narrowed to that list.
     */
    override fun getFilterAndSort(): FilterAndSort {
        val listItem = navArgs.screenArgs.requirements.listItem
        return FilterAndSort(
            listOf(
                FilterAndSort.Filter.SingleSelect(
                    key = "product_marklist",
                    operationType = OperationType.INCLUDE,
                    items = listOf(listItem.id)
                )
            )
        )
    }

    override val source: Source get() = Source.NorbeVik

    override fun createRootView(inflater: LayoutInflater): ProductListView {
        val listItem = viewModel.listItem
        return NorbeVikFragmentView(
            requireContext(),
            viewModel.viewModelScope,
            onProductClicked = { product ->
                val requirements =
                    ProductDetailScreenArgs.Requirements(product.id, product.defaultSkuId)
                val args = ProductDetailScreenArgs(Source.NorbeVik, requirements)
                navigateWithDirection(ProductDetailNavAction(args))
            },
            onSecondaryFilterSelected = { viewModel.filterManager.setFilters(it.filters) },
            onSortClicked = {
                if (sortDialog?.isAdded != true) {
                    // The check stops repeated taps from showing a second sort dialog while one
                    // is shown.
                    sortDialog = SortDialog().apply {
                        show(childFragmentManager, null)
                    }
                }
            },
            onFilterClicked = {
                if (filterDialog?.isAdded != true) {
                    filterDialog = FilterDialog().apply {
                        show(childFragmentManager, null)
                    }
                }
            },
            onSkuAdded = { sku, count ->
                analytics.trackSkuAdded(sku, count, Analytics.AnalyticsFrom.MyList)
            },
            onSkuRemoved = { sku, count ->
                analytics.trackSkuRemoved(sku, count, Analytics.AnalyticsFrom.MyList)
            },
            mode = Source.NorbeVik,
            listItem = listItem,
            showListActions = ::showMoreDialog,
            deleteItems = ::showDeletePromptDialog,
            addToCart = { viewModel.viewModelScope.launch { viewModel.addListToCart(it) } },
            addAll = { viewModel.viewModelScope.launch { viewModel.addAllToList() } },
            share = {
                viewModel.authenticationManager.currentProfile()?.let {
                    // Runs only when a profile is signed in; otherwise the share tap does nothing.
                    with(AppUtils) { viewModel.listItem.shareListItem(requireContext(), it) }
                }
            },
            enableBackPress = { enable ->
                onBackPressCallback.isEnabled = enable
            }
        )
    }

    /**
     * Ignores the request while a dialog is still referenced. The field is cleared in onDismissed
     * and onViewCleanup, so the next tap can open it again.
     */
    private fun showMoreDialog() {
        if (moreDialog == null) {
            val mode = MoreDialogMode.Detail(viewModel.listItem)
            moreDialog = MoreDialogFragment().apply {
                arguments = bundleOf("arg_mode" to mode)
                show(childFragmentManager, null)
            }
        }
    }

    /**
     * Lists shared with the user get an error alert instead of a prompt. Otherwise at most one
     * prompt is shown. Confirming removes exactly the products passed in here, and the dismiss
     * listener clears the field so a later request can prompt again.
     */
    private fun showDeletePromptDialog(products: List<Product>) {
        if (viewModel.listItem.shared) {
            alertRenderer.showAlert(
                UiMessage.Error(
                    MyListsStrings.getString(
                        "cannotRemoveShared",
                        "Sorry, You can't remove items from a list shared with you!"
                    )
                ))
        } else {
            if (deleteDialog == null) {
                deleteDialog = DeleteListItemsDialog(
                    requireContext(),
                    products
                ) {
                    viewModel.viewModelScope.launch { viewModel.removeListFromList(products) }
                }.apply {
                    setOnDismissListener { deleteDialog = null }
                    show()
                }
            }
        }
    }

    /**
     * Does nothing when the root view is absent or of another type, for example before the view is
     * created or after it is destroyed.
     */
    fun setSelectionMode(enable: Boolean) {
        (view as? NorbeVikFragmentView)?.setSelectionMode(enable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle through addCallback(this). It starts disabled so back
        // presses keep their normal navigation until the view enables it.
        val callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            setSelectionMode(false)
        }
        callback.isEnabled = false
        onBackPressCallback = callback
    }

    /**
     * The rename result is always sent first. A true status leaves the screen. A false status
     * opens this screen again with the current list item and pops the current instance
     * inclusively, which replaces it rather than stacking a copy.
     */
    override fun onCompleted(status: Boolean) {
        setFragmentResult("rename", bundleOf("rename" to true))
        if (status) {
            navigateUp()
        } else {
            val args = NorbeVikScreenArgs(
                navArgs.screenArgs.source,
                NorbeVikScreenArgs.Requirements(viewModel.listItem)
            )
            val direction = ProductsOfListNavAction(args)
            navigateAndPopTo(direction, R.id.norbeVikFragment, true)
        }
    }

    /**
     * This screen never shows a landing entity.
     */
    override fun showLanding(entity: ProductContainer.EventEntity?) = Unit

    private var moreDialog: MoreDialogFragment? = null
    private var deleteDialog: DeleteListItemsDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Anchors the free-shipping snackbar above the bottom action view. Both the controller and
        // any snackbar already shown are updated, so a visible one moves as well. If the root is
        // not this screen's view, the anchor becomes null.
        val actionBottomView = (getView() as? NorbeVikFragmentView)?.actionBottomView
        freeShippingController.anchorView = actionBottomView
        freeShippingController.snackBar?.setAnchorView(actionBottomView)
        (getView() as ProductListView?)?.apply {
            setActionBarTitle(viewModel.listItem.name)
        }
        // Only a true "product_list_status" reloads the products and passes a "rename" result
        // upward. A false value or a missing key does nothing.
        setFragmentResultListener("product_list_status") { _, bundle ->
            val status = bundle.getBoolean("product_list_status", false)
            if (status) {
                viewModel.resetProducts()
                setFragmentResult("rename", bundleOf("rename" to true))
            }
        }
        // Every emission leaves selection mode. The emitted value itself is ignored.
        viewModel.notifyMeState.observe(viewLifecycleOwner) {
            setSelectionMode(false)
        }
    }

    /**
     * Clears the reference so showMoreDialog can open a new dialog.
     */
    override fun onDismissed() {
        super.onDismissed()
        moreDialog = null
    }

    /**
     * Does the same work as the view's addAll action.
     */
    override fun onItemAction() {
        viewModel.viewModelScope.launch { viewModel.addAllToList() }
    }

    /**
     * Dismisses the dialogs that belong to the old view and clears both fields, so a recreated
     * view is not blocked by stale references.
     */
    override fun onViewCleanup() {
        super.onViewCleanup()
        moreDialog?.dismiss()
        moreDialog = null
        deleteDialog?.dismiss()
        deleteDialog = null
    }

    /**
     * When the more dialog is cancelled, the screen returns to selection mode.
     */
    override fun onCancelled() {
        setSelectionMode(true)
    }
}
