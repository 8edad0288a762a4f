package com.velroren.android

import com.velroren.android.ui.screen.saveToList.SaveToListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition53 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// productId comes from the caller's parameters; the repository is resolved from scope.
		return SaveToListViewModel(productId=parameters.get(), shoppingListRepository=scope.get())
	}
}
