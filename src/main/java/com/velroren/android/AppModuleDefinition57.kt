/*
 * Builds the order detail view model from four scope-resolved services plus six caller values read
 * by position.
 */
package com.velroren.android

import com.velroren.android.ui.screen.orderDetail.OrderDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition57 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Callers must pass screen args, three messages, error text, then source; a shifted index
		// sends a value to the wrong argument.
		return OrderDetailViewModel(userRepository=scope.get(), checkoutManager=scope.get(), cartManager=scope.get(), analytics=scope.get(), screenArgs=parameters.get(0), availableItemsHaveBeenAddedToCart=parameters.get(1), paymentGatewayNotAvailable=parameters.get(2), orderSubmittedSeeOrders=parameters.get(3), networkErrorMsg=parameters.get(4), currentSource=parameters.get(5))
	}
}
