/*
 * Builds a CartViewModel whose analyticsFrom must be passed by the caller; cart manager, order
 * repository, analytics and locale use case all resolve from the scope.
 */
package com.velroren.android

import app.cart.CartViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object CartViewModelFactory : Function2<Scope, ParametersHolder, CartViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = CartViewModel(
		cartManager = scope.get(),
		orderRepository = scope.get(),
		analytics = scope.get(),
		analyticsFrom = parametersHolder.get(),
		getCurrentAppLocaleUseCase = scope.get(),
	)
}
