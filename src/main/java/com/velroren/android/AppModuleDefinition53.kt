package com.velroren.android

import com.velroren.android.ui.screen.saveToList.SaveToListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition53 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// accountId comes from the caller's parameters; the lists manager is resolved from scope.
		return SaveToListViewModel(accountId=parameters.get(), myListsManager=scope.get())
	}
}
