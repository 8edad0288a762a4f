package com.velroren.android

import com.velroren.android.ui.screen.orderList.OrderListViewModel
import org.koin.core.definition.Definition

// Parameters are read by position: source followed by five strings, the last one may be null
val OrderListViewModelFactory: Definition<OrderListViewModel> = { parameters ->
  OrderListViewModel(
    getCurrentAppLocaleUseCase = get(),
    cartManager = get(),
    userRepository = get(),
    checkoutManager = get(),
    modelUtils = get(),
    analytics = get(),
    currentSource = parameters.get(0),
    availableItemsHaveBeenAddedToCart = parameters.get(1),
    paymentGatewayNotAvailable = parameters.get(2),
    orderSubmittedSeeOrders = parameters.get(3),
    networkErrorMsg = parameters.get(4),
    filtersJson = parameters.get(5)
  )
}
