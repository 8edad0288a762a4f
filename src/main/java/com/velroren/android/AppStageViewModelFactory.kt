/*
 * Builds an AppStageViewModel with the stage manager and gson wrapper from the scope;
 * lastExternalSource is optional and becomes null when not passed.
 */
package com.velroren.android

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.viewmodel2.AppStageViewModel

internal object AppStageViewModelFactory : Function2<Scope, ParametersHolder, AppStageViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = AppStageViewModel(
		appStageManager = scope.get(),
		gsonWrapper = scope.get(),
		lastExternalSource = parametersHolder.getOrNull()
	)
}
