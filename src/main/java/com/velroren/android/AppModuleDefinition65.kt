package com.velroren.android

import app.paging.list.DeleteAccountConfirmationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition65 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// confirmationText must be parameter 0 and the error text parameter 1, in that order.
		return DeleteAccountConfirmationViewModel(gsonProvider=scope.get(), userRepository=scope.get(), confirmationText=parameters.get(0), networkErrorMsg=parameters.get(1))
	}
}
