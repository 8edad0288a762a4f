package com.velroren.android

import app.callback2.AreaViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition60 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Callers pass areaId at index 0 and the error text at 1; swapping them breaks lookup.
		return AreaViewModel(areaRepository=scope.get(), countryManager=scope.get(), areaId=parameters.get(0), networkErrorMsg=parameters.get(1))
	}
}
