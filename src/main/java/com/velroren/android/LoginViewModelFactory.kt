package com.velroren.android

import app.login.sheet.LoginViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Callers must pass the five parameters in this exact order: from, welcomeFlag, networkErrorMsg,
 * welcomeString, welcomeBackString.
 */
internal object LoginViewModelFactory : Function2<Scope, ParametersHolder, LoginViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = LoginViewModel(
		getCurrentAppLocaleUseCase = scope.get(),
		userRepository = scope.get(),
		authenticationManager = scope.get(),
		analytics = scope.get(),
		// Remaining arguments are read by position from the definition parameters.
		from = parametersHolder[0],
		welcomeFlag = parametersHolder[1],
		networkErrorMsg = parametersHolder[2],
		welcomeString = parametersHolder[3],
		welcomeBackString = parametersHolder[4]
	)
}
