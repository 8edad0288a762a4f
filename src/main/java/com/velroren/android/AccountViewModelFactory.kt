package com.velroren.android

import app.account.AccountViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds AccountViewModel; errorMessage comes from the caller, the other two from the scope.
 */
internal object AccountViewModelFactory : Function2<Scope, ParametersHolder, AccountViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = AccountViewModel(
		authenticationManager = scope.get(),
		userRepository = scope.get(),
		errorMessage = parametersHolder.get(),
	)
}
