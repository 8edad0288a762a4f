package com.velroren.android

import app.account3.AccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition55 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Only errorMessage comes from the caller, matched by type; the rest resolve from
		// scope.
		return AccountViewModel(authenticationManager=scope.get(), userRepository=scope.get(), errorMessage=parameters.get(), analytics=scope.get())
	}
}
