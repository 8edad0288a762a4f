package com.velroren.android

import org.koin.core.scope.Scope
import parameter.ParameterValues
import app.support.ContactUsViewModel

/**
 * sourceString is the only caller-supplied value; userApi, authenticationManager, prefsHolder and
 * analytics come from the scope.
 */
internal object ContactUsViewModelFactory : Function2<Scope, ParameterValues, ContactUsViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParameterValues,
	) = ContactUsViewModel(
		userApi = scope.get(),
		sourceString = parametersHolder.get(),
		authenticationManager = scope.get(),
		prefsHolder = scope.get(),
		analytics = scope.get()
	)
}
