/*
 * Shows the user's orders. It builds an OrderListView whose callbacks send tab, filter, reorder,
 * payment and retry actions to the view model. It observes orderList to rebind the view, and
 * pendingOrderEvent to offer a payment method dialog. The payment and filter dialogs are kept in
 * nullable fields that are cleared on dismiss, so at most one of each is open at a time.
 * onViewCleanup closes any that are still showing.
 */
package com.velroren.android.ui.screen.orderList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velroren.android.ui.architecture.BaseFragmentVMState
import com.velroren.android.ui.architecture.navigateAndClearStack
import com.velroren.android.ui.architecture.navigateWithDirection
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.orderDetail.core.OrderDetailScreenArgs
import com.velroren.android.ui.screen.orderDetail.sub.ChoosePaymentMethodDialog
import app.orderlist.UIOrderList
import com.velroren.android.ui.screen.orderList.orderFilterDialog.OrderFilterBottomSheetDialog
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import androidx.lifecycle.lifecycleScope
import java.io.File
import app.localization2.OrderStrings
import app.localization2.SharedStrings
import app.navigation2.OrderDetailNavAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.icon.ResourceManager
import ui.base.StageStateViewModel

class OrderListFragment : BaseFragmentVMState<OrderListView, OrderListViewModel>() {

    companion object {

        const val DEFAULT_TAB = 0
    }

    /**
     * Several of these values are Strings, so only their position tells them apart; reordering
     * them changes which message the view model gets for each purpose.
     */
    override val viewModel: OrderListViewModel by viewModel {
        parametersOf(
            Source.OrderList,
            OrderStrings.getString("itemsAddedCart", "Available items have been added to cart"),
            OrderStrings.getString("unavailablePayment", "Payment gateway address was not available. Please contact support!"),
            OrderStrings.getString("orderSubmitted", "Your order has been submitted! See order list here!"),
            SharedStrings.errorMessage,
            run {
                // Copies the order filter items into the cache dir and reads them back; empty text if unavailable
                val context = requireContext()
                val type = Resource.Type.Other
                // Any Throwable from looking up or copying the resource yields null, so the filter
                // text falls back to an empty string instead of failing view model creation.
                val file: File? = try {
                    val resource = ResourceManager.getInstance().getResource("order_filter_items", type)
                    File(context.cacheDir, "order_filter_items").also { resource.copyTo(it) }
                } catch (e: Throwable) {
                    null
                }
                if (file != null) file.readText() else ""
            }
        )
    }

    /**
     * Stays non-null while the dialog is showing; the null checks before creating a dialog rely on
     * this to avoid stacking duplicates.
     */
    var paymentMethodDialog: ChoosePaymentMethodDialog? = null
    var filterDialog: OrderFilterBottomSheetDialog? = null

    override val stateViewModel: OrderListViewModel
        get() = this.viewModel

    override val source: Source
        get() = Source.OrderList

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is cast to a nullable type because it can be null. Binding gets the view
        // lifecycle scope, so any work it starts ends with the view.
        viewModel.orderList.observe(viewLifecycleOwner) { orderList ->
            (this@OrderListFragment.view as OrderListView?)?.bindUiOrderList(
                uiOrderList = orderList,
                scope = viewLifecycleOwner.lifecycleScope
            )
        }

        // The event is ignored when the order has no pending payment methods or a payment dialog
        // is already open.
        viewModel.pendingOrderEvent.observe(viewLifecycleOwner) { order ->
            val paymentMethods = order.pendingPayment?.paymentMethods
            if (paymentMethods != null && paymentMethodDialog == null) {
                // The selected method is sent to payPendingPayment together with the same order
                // that raised the event.
                paymentMethodDialog = ChoosePaymentMethodDialog(
                    context = requireContext(),
                    paymentMethods = paymentMethods,
                    onPaymentMethodSelected = {
                        (viewModel::payPendingPayment)(order, it)
                    }
                ).also {
                    // Clearing the field on dismiss lets a later event open a fresh dialog.
                    it.setOnDismissListener { paymentMethodDialog = null }
                }
                paymentMethodDialog?.show()
            }
        }
    }

    override fun createView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): OrderListView {
        // Clicking an item opens the order detail with showPendingPaymentDialog false. Explore
        // products goes to the home destination and clears the back stack.
        return OrderListView(
            context = requireContext(),
            onTabClick = viewModel::selectTab,
            onOrderFilterClick = {
                val currentList: UIOrderList = viewModel.orderList.value ?: return@OrderListView
                if (filterDialog == null) {
                    // The filters and the selection are taken from the list as it is when the
                    // dialog opens; later list updates do not reach an open dialog.
                    filterDialog = OrderFilterBottomSheetDialog(
                        context = requireContext(),
                        orderFilters = currentList.filters,
                        selectedOrderFilter = currentList.selectedFilter,
                        onFilterSelected = viewModel::selectFilter
                    ).also {
                        it.setOnDismissListener { filterDialog = null }
                    }
                    filterDialog?.show()
                }
            },
            onItemClick = {
                it.model.id.also { orderId ->
                    navigateWithDirection(
                        direction = OrderDetailNavAction(
                            screenArgs = OrderDetailScreenArgs(
                                source = Source.OrderList,
                                requirements = OrderDetailScreenArgs.Requirements(
                                    orderId = orderId,
                                    showPendingPaymentDialog = false
                                )
                            )
                        )
                    )
                }
            },
            onPrimaryActionClick = viewModel::reOrder,
            onSecondaryActionClick = viewModel::showPaymentMethods,
            onExploreProductsClick = {
                navigateAndClearStack(
                    navId = com.velroren.android.R.id.homeFragment
                )
            },
            retryAction = {
                this@OrderListFragment.viewModel.retry()
            }
        )
    }

    /**
     * Dismissing here fires the dismiss listeners, which reset both fields to null.
     */
    override fun onViewCleanup() {
        paymentMethodDialog?.dismiss()
        filterDialog?.dismiss()
    }
}
