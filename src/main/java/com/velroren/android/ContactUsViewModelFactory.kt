package com.velroren.android

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.support.ContactUsViewModel

/**
 * sourceString is the only caller-supplied value; userApi, authenticationManager, prefsHolder and
 * analytics come from the scope.
 */
internal object ContactUsViewModelFactory : Function2<Scope, ParametersHolder, ContactUsViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder,
	) = ContactUsViewModel(
		userApi = scope.get(),
		sourceString = parametersHolder.get(),
		authenticationManager = scope.get(),
		prefsHolder = scope.get(),
		analytics = scope.get()
	)
}
