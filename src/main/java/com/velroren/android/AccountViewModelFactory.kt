package com.velroren.android

import app.account.AccountViewModel
import org.koin.core.scope.Scope
import parameter.ParameterValues

/**
 * Builds AccountViewModel; sourceString comes from the caller, the other two from the scope.
 */
internal object AccountViewModelFactory : Function2<Scope, ParameterValues, AccountViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParameterValues
	) = AccountViewModel(
		authenticationManager = scope.get(),
		userApi = scope.get(),
		sourceString = parametersHolder.get(),
	)
}
