package com.velroren.android

import com.velroren.android.ui.screen.subscription.checkout.SubscriptionCheckoutViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Parameters are read by position, not type. Pass the screen args, the gateway and order messages,
 * the error text and source in exactly that order.
 */
val SubscriptionCheckoutViewModelDefinition = { scope: Scope, it: ParametersHolder ->
    SubscriptionCheckoutViewModel(
        subscriptionRepository = scope.get(),
        getCurrentAppLocaleUseCase = scope.get(),
        calendarManager = scope.get(),
        screenArgs = it[0],
        navigatorSyncManager = scope.get(),
        paymentGatewayNotAvailable = it[1],
        orderSubmittedSeeOrders = it[2],
        networkErrorMsg = it[3],
        currentSource = it[4]
    )
}
