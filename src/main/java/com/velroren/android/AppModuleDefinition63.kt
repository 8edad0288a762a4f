package com.velroren.android

import deleteaccount.DeleteAccountReasonViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition63 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Parameters are positional: orderDisplayCodeId at 0, code at 1 and source at 2.
		return DeleteAccountReasonViewModel(gsonWrapper=scope.get(), repository=scope.get(), orderDisplayCodeId=parameters.get(0), code=parameters.get(1), source=parameters.get(2))
	}
}
