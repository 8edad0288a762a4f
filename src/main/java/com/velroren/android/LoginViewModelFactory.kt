package com.velroren.android

import app.login.sheet.LoginViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Callers must pass the five parameters in this exact order: analyticsFrom, showSignupFirst,
 * referralCode, onLoggedInRoutePath, openedFrom.
 */
internal object LoginViewModelFactory : Function2<Scope, ParametersHolder, LoginViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = LoginViewModel(
		getCurrentAppLocaleUseCase = scope.get(),
		userApi = scope.get(),
		authenticationManager = scope.get(),
		analytics = scope.get(),
		// Remaining arguments are read by position from the definition parameters.
		analyticsFrom = parametersHolder[0],
		showSignupFirst = parametersHolder[1],
		referralCode = parametersHolder[2],
		onLoggedInRoutePath = parametersHolder[3],
		openedFrom = parametersHolder[4]
	)
}
