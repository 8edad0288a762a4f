package com.velroren.android

import app.ui.language.LanguageViewModel
import org.koin.core.scope.Scope
import parameter.ParameterValues

/**
 * Builds LanguageViewModel from scope dependencies only; the definition parameters are ignored.
 */
internal object LanguageViewModelFactory : Function2<Scope, ParameterValues, LanguageViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParameterValues
	) = LanguageViewModel(
		appStageManager = scope.get(), languageRepository = scope.get(), analytics = scope.get()
	)
}
