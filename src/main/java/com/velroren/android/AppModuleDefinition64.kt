/*
 * Builds the account-deletion confirm view model, with its two services from scope and its
 * requirements matched by type from the caller.
 */
package com.velroren.android

import app.account.delete.DeleteAccountConfirmViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition64 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// contactValue and source use getOrNull, so callers may leave them out and the view model
		// gets null.
		return DeleteAccountConfirmViewModel(authenticationManager=scope.get(), userRepository=scope.get(), requirements=parameters.get(), contactValue=parameters.getOrNull(), source=parameters.getOrNull())
	}
}
