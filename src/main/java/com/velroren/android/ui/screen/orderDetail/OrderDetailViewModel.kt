/*
 * Drives the order detail screen: it loads an order through the user repository, publishes it in
 * orderDetail and moves the view state through loading, data, empty and error states. Retrying
 * payment goes through the checkout manager. When that asks for a bank page, the chosen payment
 * method and the new order are kept in paymentMethod and order. A later checkOrderPaymentStatus
 * can then verify the payment, and requestOrderDetail loads that order instead of the one from the
 * screen arguments. Completed payments go to analytics with the items flattened from every parcel,
 * and reOrder copies an order's items into the cart and navigates there.
 */
package com.velroren.android.ui.screen.orderDetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.result.ApiResult
import ui.base.StageStateViewModel
import cart.CartManager
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.analytics.SourceAnalytics
import com.velroren.android.core.checkout.CheckoutManager
import com.velroren.android.entity.model.Cart
import com.velroren.android.entity.model.Order
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.entity.model.SubmitOrder
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.checkout.bank.core.OpenBankInAppScreenArgs
import com.velroren.android.ui.screen.orderDetail.core.OrderDetailScreenArgs
import kotlinx.coroutines.launch
import app.navigation2.ActionGlobalCartFragment
import app.navigation2.OpenBankInAppNavAction
import app.network.repository.UserApi
import app.navigation.ViewState

/**
 * The four String parameters are ready-made messages that the retry and reOrder paths below pass
 * to postSuccess or postError.
 */
class OrderDetailViewModel constructor(
    private val userRepository: UserApi,
    private val checkoutManager: CheckoutManager,
    private val cartManager: CartManager,
    private val analytics: Analytics,
    private val screenArgs: OrderDetailScreenArgs,
    private val currentSource: Source,
    private val availableItemsHaveBeenAddedToCart: String,
    private val paymentGatewayNotAvailable: String,
    private val orderSubmittedSeeOrders: String,
    private val networkErrorMsg: String,
) : StageStateViewModel() {

    /**
     * Set only by the OpenBank branch of retry; while it is null, checkOrderPaymentStatus skips
     * the status check and just reloads.
     */
    var paymentMethod: PaymentMethod? = null
    /**
     * Set only by the OpenBank branch of retry; once present, its id replaces the screen
     * argument's orderId in requestOrderDetail.
     */
    var order: SubmitOrder.Order? = null
    val orderDetail: MutableLiveData<Order.Detail> = MutableLiveData()

    fun requestOrderDetail() {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            // Uses the id from the screen arguments until a retry has produced a new order.
            when (val result = userRepository.getOrderDetail(order?.id ?: screenArgs.requirements.orderId)) {
                is ApiResult.Data -> {
                    val detail = result.data
                    // Every successful load is tracked, including each reload triggered by the
                    // payment paths.
                    analytics.trackOrderDetailViewed(detail, SourceAnalytics.toAnalyticsFrom(screenArgs.source))
                    orderDetail.value = detail
                    updateState(ViewState.Data)
                }
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.ApiError -> updateState(ViewState.ApiError(result.message))
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }

    fun checkOrderPaymentStatus(localOrder: SubmitOrder.Order) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            // Without a pending payment method there is nothing to check, just reload the order.
            val pays = paymentMethod ?: return@launch requestOrderDetail()
            val result = checkoutManager.checkOrderPaymentStatus(localOrder)
            if (result is CheckoutManager.OrderPaymentStatus.Success) {
                // Completion is tracked only if a detail has already been loaded; while
                // orderDetail is still null, a successful status goes untracked.
                orderDetail.value?.apply {
                    val items = mutableListOf<Cart.Item>()
                    // Flattens all parcels into one list in parcel order, so parcels of 2 and 3
                    // items give 5 items.
                    parcels.forEach { parcel -> items.addAll(parcel.items) }

                    analytics.trackOrderCompleted(
                        items = items,
                        orderId = result.order.id,
                        paymentMethod = pays,
                        priceDetails = priceDetails,
                        isFreeDeliveryUsed = false,
                        address = address,
                        from = Analytics.AnalyticsFrom.OrderDetail
                    )
                }
            }
            // Runs whatever the status result was, so the screen shows the server's current state
            // of the order.
            requestOrderDetail()
        }
    }

    fun reOrder(orderDetail: Order.Detail) {
        viewModelScope.launch {
            // The success message and cart navigation are posted once cartManager.reOrder returns.
            cartManager.reOrder(orderDetail.parcelItems)
            postSuccess(availableItemsHaveBeenAddedToCart)
            postEvent(ActionGlobalCartFragment(NoRequirementArgs(currentSource)))
        }
    }

    fun retry(order: Order.Detail, pays: PaymentMethod) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            // Only Success reloads the order and only OpenBank navigates; each other outcome posts
            // one of the constructor's messages.
            when (val result = checkoutManager.retry(order, pays)) {
                is CheckoutManager.SubmitResult.ProcessResult.Success -> {
                    val items = mutableListOf<Cart.Item>()
                    order.parcels.forEach { parcel -> items.addAll(parcel.items) }

                    analytics.trackOrderCompleted(
                        items = items,
                        orderId = result.order.id,
                        paymentMethod = pays,
                        priceDetails = order.priceDetails,
                        isFreeDeliveryUsed = false,
                        address = order.address,
                        from = Analytics.AnalyticsFrom.OrderDetail
                    )

                    requestOrderDetail()
                }
                is CheckoutManager.SubmitResult.ProcessResult.OpenBank -> {
                    // Kept for when the user returns from the bank page: checkOrderPaymentStatus
                    // needs the method, and requestOrderDetail needs the new order id.
                    paymentMethod = pays
                    // The qualified this is needed because the parameter named order shadows the
                    // property.
                    this@OrderDetailViewModel.order = result.order

                    val items = mutableListOf<Cart.Item>()
                    order.parcels.forEach { parcel -> items.addAll(parcel.items) }

                    postEvent(
                        OpenBankInAppNavAction(
                            args = OpenBankInAppScreenArgs(
                                source = currentSource,
                                requirements = OpenBankInAppScreenArgs.Requirements(
                                    url = result.url,
                                    order = result.order,
                                    cartItems = items,
                                    paymentMethod = pays,
                                    priceDetails = order.priceDetails,
                                    isFreeDeliveryUsed = false,
                                    address = order.address
                                )
                            )
                        )
                    )
                }
                is CheckoutManager.SubmitResult.ProcessResult.Unknown -> {
                    postError(orderSubmittedSeeOrders)
                }
                is CheckoutManager.SubmitResult.ProcessResult.PaymentGateWayNotAvailable -> {
                    postError(paymentGatewayNotAvailable)
                }
                is CheckoutManager.SubmitResult.SubmitError -> {
                    postError(networkErrorMsg)
                }
            }

            // Reached after every branch, including the error ones, so the loading state set at
            // the start is always replaced.
            updateState(ViewState.Data)
        }
    }
}
