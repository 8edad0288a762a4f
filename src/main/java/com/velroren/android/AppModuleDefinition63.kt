package com.velroren.android

import deleteaccount.DeleteAccountReasonViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition63 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Parameters are positional: title at 0, the error text at 1 and source at 2.
		return DeleteAccountReasonViewModel(jsonUtils=scope.get(), userRepository=scope.get(), title=parameters.get(0), networkErrorMsg=parameters.get(1), currentSource=parameters.get(2))
	}
}
