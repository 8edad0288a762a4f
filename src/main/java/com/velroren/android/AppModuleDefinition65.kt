package com.velroren.android

import app.paging.list.DeleteAccountConfirmationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition65 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// deleteAccountId must be parameter 0 and request parameter 1, in that order.
		return DeleteAccountConfirmationViewModel(gsonWrapper=scope.get(), userApi=scope.get(), deleteAccountId=parameters.get(0), request=parameters.get(1))
	}
}
