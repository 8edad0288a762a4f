/*
 * Builds LanguageViewModel from the app stage manager, ncs and analytics, all resolved from the
 * scope; definition parameters are never read.
 */
package com.velroren.android

import app.ui.language.LanguageViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LanguageViewModelFactory : Function2<Scope, ParametersHolder, LanguageViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = LanguageViewModel(
		appStageManager = scope.get(), ncs = scope.get(), analytics = scope.get()
	)
}
