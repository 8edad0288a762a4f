package com.velroren.android

import com.velroren.android.ui.screen.orderDetail.OrderDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition57 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Callers must pass all six parameters in exactly this order, index 0 to 5, or lookup
		// fails.
		return OrderDetailViewModel(userApi=scope.get(), checkoutManager=scope.get(), cartManager=scope.get(), analytics=scope.get(), orderDetailScreenArgs=parameters.get(0), handleOnCheckoutCompleteEvent=parameters.get(1), handleOnCartCountChangeEvent=parameters.get(2), handleOnOrderItemSuccessEvent=parameters.get(3), handleOnOrderItemFailureEvent=parameters.get(4), source=parameters.get(5))
	}
}
