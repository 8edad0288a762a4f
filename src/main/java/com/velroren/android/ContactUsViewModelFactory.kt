package com.velroren.android

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.support.ContactUsViewModel

/**
 * contactKey is the only caller-supplied value and may be absent; the other dependencies come from
 * the scope.
 */
internal object ContactUsViewModelFactory : Function2<Scope, ParametersHolder, ContactUsViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder,
	) = ContactUsViewModel(
		userRepository = scope.get(),
		contactKey = parametersHolder.getOrNull(),
		authenticationManager = scope.get(),
		contactUsManager = scope.get(),
		analytics = scope.get(),
		miscRepository = scope.get(),
		countryManager = scope.get()
	)
}
