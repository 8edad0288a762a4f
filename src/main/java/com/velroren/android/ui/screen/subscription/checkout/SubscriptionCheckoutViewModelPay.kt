/*
 * Submits the checkout built by SubscriptionCheckoutViewModel and routes the user by the action
 * type the server returns. A bank action with a URL leads to the payment screen, and a success
 * action leads to the result screen. An unknown action or a missing URL posts a message and an
 * empty signal instead.
 */
package com.velroren.android.ui.screen.subscription.checkout

import androidx.lifecycle.viewModelScope
import com.velroren.android.entity.model.Action
import com.velroren.android.ui.screen.subscription.checkout.result.sub.SubscriptionResultScreenArgs
import com.velroren.android.ui.screen.subscription.checkout.result.subscriptionPay.sub.SubscriptionPayScreenArgs
import kotlinx.coroutines.launch
import app.navigation2.SubscriptionPayAction
import app.navigation2.SubscriptionSuccessAction
import app.result.ApiResult
import app.navigation.ViewState

fun SubscriptionCheckoutViewModel.pay() {
    viewModelScope.launch {
        updateState(ViewState.Loading)

        val response = subscriptionRepository.submitSubscription(checkout)

        if (response is ApiResult.Data) {
            // Fired for every successful submission, before the action type is inspected.
            navigatorSyncManager.events.setValue(Unit)

            val data = response.data

            when (data.action.type) {
                Action.Type.BANK -> {
                    val url = data.action.url
                    // A bank action without a URL cannot open the gateway, so the user gets the
                    // unavailable message instead.
                    if (url == null) {
                        postError(paymentGatewayNotAvailable)
                        postEmpty()
                    } else {
                        postEvent(
                            SubscriptionPayAction(
                                SubscriptionPayScreenArgs(
                                    currentSource,
                                    SubscriptionPayScreenArgs.Requirements(
                                        url, data.subscription
                                    )
                                )
                            )
                        )
                    }
                }
                Action.Type.SUCCESS -> {
                    postEvent(
                        SubscriptionSuccessAction(
                            SubscriptionResultScreenArgs(
                                currentSource,
                                SubscriptionResultScreenArgs.Requirements(data.subscription)
                            )
                        )
                    )
                }
                Action.Type.UNKNOWN -> {
                    postError(orderSubmittedSeeOrders)
                    postEmpty()
                }
            }
            // Every branch ends back in the Data state, so the checkout screen stays usable after
            // the submission.
            updateState(ViewState.Data)
        } else if (response is ApiResult.ApiError) {
            // API errors and empty replies return to Data without posting any message; only a
            // network failure shows one.
            updateState(ViewState.Data)
        } else if (response is ApiResult.Empty) {
            updateState(ViewState.Data)
        } else if (response is ApiResult.NetworkError) {
            postError(networkErrorMsg)
            updateState(ViewState.Data)
        }
    }
}
