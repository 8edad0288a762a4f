/*
 * Builds the in-app bank view model from the scope's cart and user services plus an orderId
 * matched by type from caller parameters.
 */
package com.velroren.android

import com.velroren.android.ui.screen.checkout.bank.OpenBankInAppViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition59 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		return OpenBankInAppViewModel(cartManager=scope.get(), userRepository=scope.get(), orderId=parameters.get())
	}
}
