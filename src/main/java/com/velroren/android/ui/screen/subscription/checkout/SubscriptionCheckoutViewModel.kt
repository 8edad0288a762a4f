/*
 * Holds the subscription checkout screen's working order and keeps its priced summary in step with
 * the server. Construction builds a mutable SubscriptionCheckout from the screen arguments and at
 * once asks the repository to price it. The reply sets the checkout's payment method and coupon
 * code and becomes a SubscriptionCheckoutState published through checkoutState. The pay extension
 * later submits this same checkout object, so whatever it holds at that moment is what the server
 * receives.
 */
package com.velroren.android.ui.screen.subscription.checkout

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import ui.base.StageStateViewModel
import app.calendar.CalendarManager
import checkoutstate.SubscriptionCheckoutState
import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.SubscriptionCheckout
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.subscription.checkout.core.SubscriptionCheckoutScreenArgs
import kotlinx.coroutines.launch
import locale.GetCurrentAppLocaleUseCase
import app.network.repository.SubscriptionApi
import app.result.ApiResult
import app.events.SingleEventHolder
import app.navigation.ViewState

class SubscriptionCheckoutViewModel(
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    val calendarManager: CalendarManager,
    val screenArgs: SubscriptionCheckoutScreenArgs,
    val subscriptionRepository: SubscriptionApi,
    val navigatorSyncManager: SingleEventHolder,
    val paymentGatewayNotAvailable: String,
    val orderSubmittedSeeOrders: String,
    val networkErrorMsg: String,
    val currentSource: Source
) : StageStateViewModel() {

    /**
     * Read once at construction, so every price shown uses this locale even if the app locale
     * changes later.
     */
    val currentAppLocale = getCurrentAppLocaleUseCase()
    val checkoutState = MutableLiveData<SubscriptionCheckoutState>()


    /**
     * Shared with pay(), which submits it unchanged; calculate() overwrites its payment method and
     * coupon fields.
     */
    var checkout: SubscriptionCheckout

    init {
        // The days-off set and SKU list are copied, so changes to the checkout leave the screen
        // arguments' collections untouched.
        checkout = SubscriptionCheckout(
            screenArgs.requirements.packageDetail,
            null,
            null,
            screenArgs.requirements.selectedDurationDelivery,
            screenArgs.requirements.selectedDeliveryTimeOption,
            screenArgs.requirements.daysOffSet.toMutableSet(),
            screenArgs.requirements.skusWithCount.toMutableList(),
            screenArgs.requirements.selectedAddress,
            screenArgs.requirements.subscriptionConfig,
            false
        )

        // checkoutState is declared above init, so it already exists when this first pricing call
        // publishes to it.
        calculate()
    }

    fun calculate() {
        viewModelScope.launch {
            updateState(ViewState.Loading)

            val response = subscriptionRepository.calculateSubscription(checkout)

            if (response is ApiResult.Data) {
                val data = response.data
                // Takes the first method the server marks as selected; if none is marked, the
                // checkout's method becomes null.
                checkout.selectedPaymentMethod = data.paymentMethods.firstOrNull { it.isSelected }
                checkout.couponCode = data.couponCode

                // Only a Data response updates checkoutState; on the other outcomes any earlier
                // state stays as it was.
                checkoutState.setValue(
                    SubscriptionCheckoutState(
                        checkout.packageModel,
                        checkout.selectedDurationDelivery,
                        checkout.subscriptionConfig.startDate,
                        checkout.selectedDeliveryTimeOption,
                        checkout.daysOffSet,
                        data.paymentMethods,
                        data.couponCode,
                        data.nameValues,
                        UiPrice(
                            data.toPay,
                            null,
                            false,
                            null,
                            currentAppLocale
                        ),
                        checkout.skusWithCount,
                        data.address
                    )
                )

                updateState(ViewState.Data)
            } else if (response is ApiResult.ApiError) {
                updateState(ViewState.ApiError(response.message))
            } else if (response is ApiResult.Empty) {
                updateState(ViewState.Empty)
            } else if (response is ApiResult.NetworkError) {
                updateState(ViewState.NetworkError)
            }
        }
    }

}
