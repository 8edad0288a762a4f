/*
 * Builds HomeViewModel from twelve scope-resolved dependencies plus three caller-supplied values:
 * loginController, checkUpdateManager and source.
 */
package com.velroren.android

import com.velroren.android.ui.screen.navigator.HomeViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object HomeViewModelFactory : Function2<Scope, ParametersHolder, HomeViewModel> {
	/**
	 * Those three are read with get() rather than getOrNull(), so the caller must pass each of
	 * them, otherwise resolution fails.
	 */
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = HomeViewModel(
		homePageRepository = scope.get(),
		authenticationManager = scope.get(),
		appStageManager = scope.get(),
		countryManager = scope.get(),
		syncRepository = scope.get(),
		environmentStore = scope.get(),
		androidParameterUtils = scope.get(),
		cartManager = scope.get(),
		observeNotifyMeChangesUseCase = scope.get(),
		setNotifyMeUseCase = scope.get(),
		getCurrentAppLocaleUseCase = scope.get(),
		loginController = parametersHolder.get(),
		checkUpdateManager = parametersHolder.get(),
		contactUsPromptManager = scope.get(),
		source = parametersHolder.get(),
	)
}
