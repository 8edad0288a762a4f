package com.velroren.android

import com.velroren.android.ui.screen.orderList.OrderListViewModel
import org.koin.core.definition.Definition

// Parameters are read by position: source followed by five strings
val OrderListViewModelFactory: Definition<OrderListViewModel> = { parameters ->
  OrderListViewModel(
    getCurrentAppLocaleUseCase = get(),
    cartManager = get(),
    userApi = get(),
    checkoutManager = get(),
    gsonWrapper = get(),
    analytics = get(),
    source = parameters.get(0),
    deliveryAddressIdDefault = parameters.get(1),
    paymentMethodDefaultValue = parameters.get(2),
    editPaymentMethodId = parameters.get(3),
    failUrl = parameters.get(4),
    successUrl = parameters.get(5)
  )
}
