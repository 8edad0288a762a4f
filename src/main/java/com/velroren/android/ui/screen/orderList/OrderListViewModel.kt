/*
 * Drives an order list screen: it loads the tabs for the current filter, then publishes the chosen
 * tab, filter and a paged order flow together in orderList. Picking a tab, picking a filter or
 * retrying rebuilds that state. Each paging flow maps orders to UI items with prices formatted for
 * the app locale, and puts a header for its tab and filter at the top. The reorder, pay-pending
 * and payment-method actions each show loading, call the repository or checkout manager, post a
 * message or navigation event, then go back to the data state. requestTabs runs once from init,
 * and again after a filter change or a successful payment.
 */
package com.velroren.android.ui.screen.orderList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertHeaderItem
import androidx.paging.map
import app.network.repository.UserApi
import app.orderlist.UIOrder
import app.orderlist.UIOrderList
import app.orderlist.ui.OrderPagingSource
import app.codec.GsonWrapper
import app.model.OrderFilter
import app.model.OrderTab
import app.navigation.ViewState
import app.navigation2.ActionGlobalCartFragment
import app.navigation2.OpenBankInAppNavAction
import app.navigation2.SuccessAction
import app.result.ApiResult
import cart.CartManager
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.analytics.SourceAnalytics
import com.velroren.android.core.checkout.CheckoutManager
import com.velroren.android.entity.model.Cart
import com.velroren.android.entity.model.Order
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.checkout.bank.core.OpenBankInAppScreenArgs
import com.velroren.android.ui.screen.checkout.result.core.ResultScreenArgs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import locale.GetCurrentAppLocaleUseCase
import pagingconfig.OrderPagingConfig
import com.google.gson.reflect.TypeToken
import pricing.toUiPrice
import ui.base.StageStateViewModel

/**
 * The four plain String parameters are ready-made messages posted by the actions below, and
 * filtersJson is decoded once, during construction.
 */
class OrderListViewModel(
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    modelUtils: GsonWrapper,
    private val cartManager: CartManager,
    private val userRepository: UserApi,
    private val checkoutManager: CheckoutManager,
    private val analytics: Analytics,
    private val currentSource: Source,
    private val availableItemsHaveBeenAddedToCart: String,
    private val paymentGatewayNotAvailable: String,
    private val orderSubmittedSeeOrders: String,
    private val networkErrorMsg: String,
    filtersJson: String?
) : StageStateViewModel() {


    // A missing or unparsable filters JSON leaves the filter list empty
    private val filters: List<OrderFilter> = filtersJson?.let {
        kotlin.runCatching {
            // The anonymous TypeToken subclass keeps the List<OrderFilter> element type, so Gson
            // can build a typed list despite generic erasure.
            object : TypeToken<List<OrderFilter>>() {
            }.getType().run {
                // Gson returns null for a JSON null document, and that case also becomes an empty
                // list.
                modelUtils.gson.fromJson<List<OrderFilter>?>(it, this) ?: emptyList()
            }
        }.getOrNull()
    } ?: emptyList()


    /**
     * The locale is read once, and every paging flow formats prices with this same value.
     */
    private val appLocale = getCurrentAppLocaleUseCase()
    /**
     * This stays null until the first successful requestTabs, and selectTab and selectFilter do
     * nothing while it is null.
     */
    val orderList = MutableLiveData<UIOrderList>()

    /**
     * Only showPaymentMethods sets this, with the freshly fetched order detail, which matches the
     * order type payPendingPayment expects.
     */
    val pendingOrderEvent = SingleEventLiveData<Order.Detail>()

    init {
        requestTabs()
    }


    /**
     * Each call builds a new Pager and source for one tab and filter pair. cachedIn keeps loaded
     * pages for the life of viewModelScope, so collecting the flow again does not reload them.
     * Because the header is inserted first, a page of three orders becomes a header followed by
     * three order items.
     */
    private fun createPagingFlow(
        tab: OrderTab,
        filter: OrderFilter
    ): Flow<PagingData<UIOrderList.OrderListItem>> = Pager(
        OrderPagingConfig()
    ) {
        // The factory runs whenever the pager needs a new source, for example after invalidation,
        // always with the same tab and filter.
        OrderPagingSource(userRepository, tab, filter)
    }.flow.map { pageData ->
        pageData.map<Order, UIOrderList.OrderListItem> { order ->
            UIOrderList.OrderListItem.OrderItem(
                UIOrder(
                    order,
                    order.price.toUiPrice(appLocale, 1)
                )
            )
        }.insertHeaderItem(
            item = UIOrderList.OrderListItem.Header(tab, filter)
        )
    }.cachedIn(viewModelScope)


    private fun requestTabs() {
        updateState(ViewState.Loading)
        viewModelScope.launch {
            // On the first load selectedFilter is null, and later calls pass whatever filter the
            // stored state holds, including one just set by selectFilter.
            when (val result = userRepository.getCheckoutResult(orderList.value?.selectedFilter)) {
                is ApiResult.Data -> {
                    val items = result.data.items
                    val currentOrderList = orderList.value
                    // The earlier tab is kept by matching its status; if no item matches, or there
                    // was no earlier state, the first item is used.
                    val currentTab =
                        items.find { it.status == currentOrderList?.selectedTab?.status } ?: items.first()
                    // With no earlier selection this needs at least one parsed filter; with none,
                    // the empty state is shown.
                    val currentFilter =
                        currentOrderList?.selectedFilter ?: filters.firstOrNull() ?: run {
                            updateState(ViewState.Empty)
                            return@launch
                        }

                    // A new UIOrderList object with a new flow is published, so observers rebuild
                    // the list from the new pages.
                    orderList.value = UIOrderList(
                        items,
                        filters,
                        currentTab,
                        currentFilter,
                        createPagingFlow(currentTab, currentFilter)
                    )
                }
                is ApiResult.ApiError -> {
                    // Error results only change the view state, and orderList keeps its earlier
                    // value, so retry asks again with the same tab and filter.
                    updateState(ViewState.ApiError(result.message))
                }
                is ApiResult.Empty -> {
                    updateState(ViewState.Empty)
                }
                is ApiResult.NetworkError -> {
                    updateState(ViewState.NetworkError)
                }
            }
        }
    }

    /** Shows the orders of another tab with the current filter. */
    fun selectTab(tab: OrderTab) {
        val current = orderList.value ?: return
        // Only the paging flow is replaced here, and the tab list is not requested again.
        orderList.value = current.copy(selectedTab = tab, pagingFlow = createPagingFlow(tab, current.selectedFilter))
    }

    /** The tab counts depend on the filter, so the tabs are requested again with it. */
    fun selectFilter(filter: OrderFilter) {
        val current = orderList.value ?: return
        // This changes the stored object in place without posting a value. If the request then
        // fails, the state already holds the new filter, while the pages shown still come from the
        // old one.
        current.selectedFilter = filter
        requestTabs()
    }

    /**
     * This reloads with whatever tab and filter orderList currently holds.
     */
    fun retry() {
        requestTabs()
    }

    fun reOrder(order: UIOrder) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            // A network error shows a message (an API error's own message comes with the
            // response); the loading state still ends below.
            when(val result = userRepository.getOrderDetail(order.model.id)){
                is ApiResult.Data -> {
                    val products = result.data.parcelItems
                    // Items are added from the parcels of the fetched order detail, not from the
                    // list item; after that a success message is shown and the cart opens.
                    cartManager.reOrder(products)
                    postSuccess(availableItemsHaveBeenAddedToCart)
                    postEvent(ActionGlobalCartFragment(NoRequirementArgs(currentSource)))
                }
                is ApiResult.NetworkError -> postError(networkErrorMsg)
                else -> Unit
            }
            // This runs for every result, so the screen goes back to the data state after errors
            // too.
            updateState(ViewState.Data)
        }
    }

    fun payPendingPayment(order: Order.Detail, paymentMethod: PaymentMethod) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            // This asks the checkout manager to try payment again for an existing order with the
            // chosen payment method.
            when(val result = checkoutManager.retry(order, paymentMethod)){
                is CheckoutManager.SubmitResult.ProcessResult.Success -> {
                    // Items from all parcels are flattened into one list; for example, parcels
                    // with 2 and 3 items give a list of 5.
                    val items = mutableListOf<Cart.Item>().apply {
                        order.parcels.forEach {
                            addAll(it.items)
                        }
                    }
                    // The completed order is tracked only on this success path.
                    analytics.trackOrderCompleted(
                        items,
                        result.order.id,
                        paymentMethod,
                        order.priceDetails,
                        order.address, false, SourceAnalytics.toAnalyticsFrom(currentSource))

                    // Tabs and pages are reloaded so the list reflects the paid order before the
                    // result screen opens.
                    requestTabs()
                    postEvent(SuccessAction(ResultScreenArgs(currentSource, ResultScreenArgs.Requirements(result.order))))
                }
                is CheckoutManager.SubmitResult.ProcessResult.OpenBank -> {
                    val items = mutableListOf<Cart.Item>().apply {
                        order.parcels.forEach {
                            addAll(it.items)
                        }
                    }

                    // open the bank in-app screen
                    val openBankReq = OpenBankInAppScreenArgs.Requirements(
                        result.url,
                        result.order,
                        items, paymentMethod, order.priceDetails, isFreeDeliveryUsed = false, order.address
                    )
                    // The bank screen receives the flattened items, the payment method, the price
                    // details and the address along with its URL.
                    postEvent(OpenBankInAppNavAction(OpenBankInAppScreenArgs(currentSource, openBankReq)))
                }
                is CheckoutManager.SubmitResult.ProcessResult.PaymentGateWayNotAvailable -> {
                    // Each failure outcome has its own message, and the state still goes back to
                    // data below.
                    postError(paymentGatewayNotAvailable)
                }
                is CheckoutManager.SubmitResult.ProcessResult.Unknown -> {
                    postError(orderSubmittedSeeOrders)
                }
                is CheckoutManager.SubmitResult.SubmitError -> {
                    postError(networkErrorMsg)
                }
            }
            updateState(ViewState.Data)
        }
    }

    /**
     * The full order detail is fetched because the list item only holds a UIOrder, and payment
     * needs the detailed model.
     */
    fun showPaymentMethods(order: UIOrder) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            when(val result = userRepository.getOrderDetail(order.model.id)){
                is ApiResult.Data -> {
                    pendingOrderEvent.setValue(result.data)
                }
                is ApiResult.NetworkError -> postError(networkErrorMsg)
                else -> Unit
            }
            updateState(ViewState.Data)
        }
    }
}
