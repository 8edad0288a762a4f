package com.velroren.android

import com.velroren.android.ui.screen.checkout.CheckoutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition58 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Caller parameters are positional: the two messages at 0 and 1, the error text 2, address 3,
		// source 4; the rest resolve from scope.
		return CheckoutViewModel(countryManager=scope.get(), orderRepository=scope.get(), checkoutManager=scope.get(), cartManager=scope.get(), analytics=scope.get(), navigatorSyncManager=scope.get(), paymentGatewayNotAvailable=parameters.get(0), orderSubmittedSeeOrders=parameters.get(1), getCurrentAppLocaleUseCase=scope.get(), networkErrorMsg=parameters.get(2), selectedAddress=parameters.get(3), currentSource=parameters.get(4))
	}
}
