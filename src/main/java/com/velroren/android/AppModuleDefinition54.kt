package com.velroren.android

import app.refresh.ItemListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition54 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Reads no caller parameters; userApi and token both resolve from scope.
		return ItemListViewModel(userApi=scope.get(), token=scope.get())
	}
}
