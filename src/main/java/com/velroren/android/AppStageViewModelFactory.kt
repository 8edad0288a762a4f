package com.velroren.android

import org.koin.core.scope.Scope
import parameter.ParameterValues
import app.viewmodel2.AppStageViewModel

internal object AppStageViewModelFactory : Function2<Scope, ParameterValues, AppStageViewModel> {
	/**
	 * lastExternalSource is read with getOrNull, so callers may leave it out.
	 */
	override fun invoke(
		scope: Scope, parametersHolder: ParameterValues
	) = AppStageViewModel(
		appStageManager = scope.get(),
		gsonWrapper = scope.get(),
		lastExternalSource = parametersHolder.getOrNull()
	)
}
