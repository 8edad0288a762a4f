package com.velroren.android

import app.refresh.ItemListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition54 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// The error text comes from the caller's parameters; the repository resolves from scope.
		return ItemListViewModel(userRepository=scope.get(), networkErrorMsg=parameters.get())
	}
}
