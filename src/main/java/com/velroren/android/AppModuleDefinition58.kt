package com.velroren.android

import com.velroren.android.ui.screen.checkout.CheckoutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition58 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Caller parameters are positional: the two handlers at 0 and 1, countryId 2, address 3,
		// source 4; the rest resolve from scope.
		return CheckoutViewModel(locationStore=scope.get(), cartApi=scope.get(), checkoutManager=scope.get(), cartManager=scope.get(), analytics=scope.get(), applicationEventHolder=scope.get(), handleOnCartCountChangeEvent=parameters.get(0), handleOnCartPurchasedEvent=parameters.get(1), getCurrentAppLocaleUseCase=scope.get(), countryId=parameters.get(2), address=parameters.get(3), source=parameters.get(4))
	}
}
