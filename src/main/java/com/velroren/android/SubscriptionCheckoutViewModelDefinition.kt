package com.velroren.android

import com.velroren.android.ui.screen.subscription.checkout.SubscriptionCheckoutViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Parameters are read by position, not type. Pass the screen args, address key, delivery address,
 * next delivery date and source in exactly that order.
 */
val SubscriptionCheckoutViewModelDefinition = { scope: Scope, it: ParametersHolder ->
    SubscriptionCheckoutViewModel(
        subscriptionApi = scope.get(),
        getCurrentAppLocaleUseCase = scope.get(),
        calendarManager = scope.get(),
        subscriptionCheckoutScreenArgs = it[0],
        singleEventHolder = scope.get(),
        selectedShippingAddressKey = it[1],
        deliveryAddress = it[2],
        dateOfNextDelivery = it[3],
        source = it[4]
    )
}
