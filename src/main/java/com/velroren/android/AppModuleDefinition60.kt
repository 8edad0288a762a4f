package com.velroren.android

import app.callback2.AreaViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition60 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Callers pass cityId at index 0 and cityName at 1; swapping them breaks lookup.
		return AreaViewModel(areaApi=scope.get(), locationStore=scope.get(), cityId=parameters.get(0), cityName=parameters.get(1))
	}
}
