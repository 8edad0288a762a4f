package com.velroren.android

import com.velroren.android.ui.screen.storeLocator.StoreLocatorViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition62 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// Needs only miscRepository from scope, and no caller parameters are read.
		return StoreLocatorViewModel(miscRepository=scope.get())
	}
}
