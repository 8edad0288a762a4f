/*
 * Runs the checkout screen's pricing, submit and payment-check flow around one mutable Checkout
 * request. Each change to delivery, wallet or payment method copies that request and calls
 * requestCalculate, which sends it to the cart API and publishes the priced result as a
 * UiCalculate in calculateState. It then copies the server's selected delivery methods, coupon and
 * payment method back into the request, so the next call sends them. requestSubmit needs a
 * published calculation and a chosen payment method, and turns the CheckoutManager result into
 * navigation events or error messages. After a bank payment, checkOrderPaymentStatus publishes the
 * order's status through paymentStatus.
 */
package com.velroren.android.ui.screen.checkout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.StageStateViewModel
import cart.CartManager
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.checkout.CheckoutManager
import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.Calculate
import com.velroren.android.entity.model.Checkout
import com.velroren.android.entity.model.Parcel
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.entity.model.SubmitOrder
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.checkout.bank.core.OpenBankInAppScreenArgs
import com.velroren.android.ui.screen.checkout.result.core.ResultScreenArgs
import app.country.manager.LocationStore
import kotlinx.coroutines.launch
import locale.AppLocale
import locale.GetCurrentAppLocaleUseCase
import app.navigation2.OpenBankInAppNavAction
import app.navigation2.SuccessAction
import app.network.repository.CartApi
import app.result.ApiResult
import app.navigation.ViewState
import app.events.SingleEventHolder
import app.checkout.UiCalculate

/**
 * The three String parameters are the messages posted when a submit fails in the matching way;
 * selectedAddress only seeds the initial request.
 */
class CheckoutViewModel(
    countryManager: LocationStore,
    private val orderRepository: CartApi,
    private val checkoutManager: CheckoutManager,
    private val cartManager: CartManager,
    private val analytics: Analytics,
    private val navigatorSyncManager: SingleEventHolder,
    private val paymentGatewayNotAvailable: String,
    private val orderSubmittedSeeOrders: String,
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    private val networkErrorMsg: String,
    selectedAddress: Address,
    private val currentSource: Source,
) : StageStateViewModel() {
    private val currentAppLocale: AppLocale = getCurrentAppLocaleUseCase.invoke()
    /**
     * Null when the store has no country; it is still passed on to isFreeShippingAvailable for
     * analytics and bank screen arguments.
     */
    private val freeShipping = countryManager.getCountry()?.freeShipping

    val calculateState = MutableLiveData<UiCalculate>()
    val paymentStatus = MutableLiveData<CheckoutManager.OrderPaymentStatus>()

    /**
     * Starts with no cart items, which applyCartItemsIfEmpty fills before each calculation.
     * parcels is a mutable HashMap that later copies share and change in place.
     */
    var checkout: Checkout = Checkout(
        address = selectedAddress,
        cartItems = listOf(),
        couponCode = null,
        paymentMethod = null,
        useWallet = false,
        parcels = HashMap(),
    )

    /**
     * Set only when a submit answers with a bank URL, so the order can be checked once the bank
     * screen returns.
     */
    var submittedOrder: SubmitOrder.Order? = null

    /**
     * Reloads from CartManager only while the list is empty; once filled, later cart changes are
     * not picked up here.
     */
    private suspend fun applyCartItemsIfEmpty() {
        if (checkout.cartItems.isEmpty()) {
            checkout = checkout.copy(cartItems = cartManager.getAll())
        }
    }

    /**
     * Prices the checkout as soon as the view model exists, and is the only call that tracks a
     * checkout view.
     */
    init {
        requestCalculate(true)
    }

    /**
     * The status is published and the state returns to Data whatever the outcome; an order
     * completion is tracked only on Success when a priced calculation is already held.
     */
    fun checkOrderPaymentStatus(order: SubmitOrder.Order, paymentMethod: PaymentMethod) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            val status = checkoutManager.checkOrderPaymentStatus(order)
            if (status is CheckoutManager.OrderPaymentStatus.Success) {
                val calculate = calculateState.value?.calculate
                if (calculate != null) {
                    analytics.trackOrderCompleted(
                        items = calculate.parcels.flatMap { it.items },
                        orderId = order.id,
                        paymentMethod = paymentMethod,
                        priceDetails = calculate.nameValues,
                        address = calculate.address,
                        isFreeDeliveryUsed = calculate.isFreeShippingAvailable(freeShipping),
                        from = Analytics.AnalyticsFrom.Checkout,
                    )
                }
            }
            paymentStatus.setValue(status)
            updateState(ViewState.Data)
        }
    }

    fun updateDeliveryMethod(
        parcel: Parcel,
        deliveryMethod: Parcel.DeliveryMethod,
        timeSlot: Parcel.DeliveryMethod.Date.TimeSlot?,
    ) {
        // apply changes the shared map in place and then returns it, so the entry keyed by
        // parcel.hash replaces any earlier choice for that parcel.
        checkout = checkout.copy(
            parcels = checkout.parcels.apply {
                put(
                    parcel.hash,
                    Checkout.ParcelDeliveryMethod(parcel.hash, deliveryMethod, timeSlot)
                )
            }
        )

        // The server checks the new delivery choice and returns the updated totals.
        requestCalculate(trackAnalytics = false)
    }

    /**
     * Turns paying with the wallet on or off and prices the checkout again.
     */
    fun applyUseWallet(useWallet: Boolean) {
        checkout = checkout.copy(useWallet = useWallet)
        requestCalculate(trackAnalytics = false)
    }

    /**
     * Selects the payment method and prices the checkout again.
     */
    fun applyPaymentMethod(paymentMethod: PaymentMethod) {
        checkout = checkout.copy(paymentMethod = paymentMethod)
        requestCalculate(trackAnalytics = false)
    }

    /**
     * Shows Loading, makes sure cart items are present, then posts the API outcome. Empty,
     * ApiError and NetworkError each change only the view state and leave the previous calculation
     * and request as they were.
     */
    fun requestCalculate(trackAnalytics: Boolean) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            applyCartItemsIfEmpty()

            when (val result = orderRepository.calculateCheckout(checkout)) {
                is ApiResult.Data -> {
                    // The server's toPay decides the wallet state: with the wallet on, toPay 0.0
                    // gives TOTAL_AMOUNT_WALLET and toPay 12.5 gives PARTIAL_AMOUNT_WALLET; with
                    // it off, the state is always NOT_USING_WALLET. The check is exact equality on
                    // a Double.
                    val walletState = if (checkout.useWallet) {
                        if (result.data.toPay == 0.0) {
                            Calculate.WalletState.TOTAL_AMOUNT_WALLET
                        } else {
                            Calculate.WalletState.PARTIAL_AMOUNT_WALLET
                        }
                    } else {
                        Calculate.WalletState.NOT_USING_WALLET
                    }
                    result.data.copy(walletState = walletState)
                        .let { calculate ->
                            val uiCalculate = UiCalculate(
                                calculate = calculate,
                                totalAmountPrice = UiPrice(
                                    current = calculate.toPay, original = null, isVatIncluded = false, badge = null,
                                    currentAppLocale = currentAppLocale,
                                )
                            )
                            // Only the init call passes true, so a view is tracked once and not on
                            // every recalculation.
                            if (trackAnalytics) {
                                analytics.trackCheckoutViewed(calculate)
                            }

                            calculateState.setValue(uiCalculate)

                            updateState(ViewState.Data)

                            // toMap with a destination writes into checkout.parcels itself. Server
                            // selections overwrite entries with the same hash, and parcels with no
                            // selected method keep any earlier entry. For example, local {A→m1}
                            // plus server A selected m2 and B with nothing selected gives {A→m2}.
                            checkout = checkout.copy(
                                parcels = calculate.parcels.mapNotNull {
                                    it.deliveryMethods.find { it.isSelected }?.let { dm ->
                                        it.hash to Checkout.ParcelDeliveryMethod(
                                            it.hash,
                                            dm,
                                            dm.selectedTimeSlot,
                                        )
                                    }
                                }.toMap(checkout.parcels)
                            )

                            // A coupon the server did not return is dropped, so it is not sent
                            // again on the next calculation.
                            if (calculate.couponCode == null && checkout.couponCode != null) {
                                checkout = checkout.copy(couponCode = null)
                            }

                            // When the server marks no method as selected, the locally chosen
                            // method is kept.
                            calculate.paymentMethods.firstOrNull { it.isSelected }?.let { paymentMethod ->
                                checkout = checkout.copy(paymentMethod = paymentMethod)
                            }
                        }
                }
                is ApiResult.Empty -> {
                    updateState(ViewState.Empty)
                }
                is ApiResult.ApiError -> {
                    updateState(ViewState.ApiError(result.message))
                }
                is ApiResult.NetworkError -> {
                    updateState(ViewState.NetworkError)
                }
            }
        }
    }

    /**
     * Returns without showing Loading while there is no calculation or no payment method, so a tap
     * in that state does nothing visible.
     */
    fun requestSubmit() {
        viewModelScope.launch {
            val calculate = calculateState.value?.calculate ?: return@launch

            val selectedPaymentMethod = checkout.paymentMethod ?: return@launch

            updateState(ViewState.Loading)

            when (val result = checkoutManager.submit(checkout)) {
                is CheckoutManager.SubmitResult.ProcessResult.Success -> {
                    // Fires the shared single event before navigating, in both the success and
                    // bank branches.
                    navigatorSyncManager.events.setValue(Unit)

                    // Uses the last published calculation, not a fresh one, for the tracked items,
                    // totals and address.
                    analytics.trackOrderCompleted(
                        items = calculate.parcels.flatMap { it.items },
                        orderId = result.order.id,
                        paymentMethod = selectedPaymentMethod,
                        priceDetails = calculate.nameValues,
                        address = calculate.address,
                        isFreeDeliveryUsed = calculate.isFreeShippingAvailable(freeShipping),
                        from = Analytics.AnalyticsFrom.Checkout
                    )

                    postEvent(
                        SuccessAction(
                            ResultScreenArgs(
                                currentSource,
                                ResultScreenArgs.Requirements(result.order),
                            )
                        )
                    )
                }
                is CheckoutManager.SubmitResult.ProcessResult.OpenBank -> {
                    navigatorSyncManager.events.setValue(Unit)

                    // The bank branch tracks nothing here; completion is tracked later by
                    // checkOrderPaymentStatus on Success.
                    submittedOrder = result.order

                    postEvent(
                        OpenBankInAppNavAction(
                            OpenBankInAppScreenArgs(
                                currentSource,
                                OpenBankInAppScreenArgs.Requirements(
                                    url = result.url,
                                    order = result.order,
                                    cartItems = calculate.parcels.flatMap { it.items },
                                    paymentMethod = selectedPaymentMethod,
                                    priceDetails = calculate.nameValues,
                                    isFreeDeliveryUsed = calculate.isFreeShippingAvailable(
                                        freeShipping
                                    ),
                                    address = calculate.address,
                                ),
                            )
                        )
                    )
                }
                is CheckoutManager.SubmitResult.ProcessResult.Unknown -> {
                    // The order may exist even though the result is unknown, so a message pointing
                    // to the orders is posted before the empty state.
                    postError(orderSubmittedSeeOrders)
                    postEmpty()
                }
                is CheckoutManager.SubmitResult.ProcessResult.PaymentGateWayNotAvailable -> {
                    postError(paymentGatewayNotAvailable)
                    postEmpty()
                }
                is CheckoutManager.SubmitResult.SubmitError -> {
                    // Unlike the two branches above, no empty state is posted here.
                    postError(networkErrorMsg)
                }
            }

            // Runs after every branch, so the state leaves Loading whatever the submit outcome.
            updateState(ViewState.Data)
        }
    }
}
