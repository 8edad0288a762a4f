/*
 * Builds the startup view model, resolving the locale use case, misc repository and authentication
 * manager from scope; no caller parameters.
 */
package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.startup.StartupViewModel

internal object AppModuleDefinition61 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		return StartupViewModel(getCurrentAppLocaleUseCase=scope.get(), miscRepository=scope.get(), authenticationManager=scope.get())
	}
}
