package com.velroren.android

import com.velroren.android.ui.screen.myLists.MyListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Callers must pass requirements, shoppingListUniqueId and source in that order; repository and
 * analytics resolve from the scope.
 */
internal object MyListViewModelFactory : Function2<Scope, ParametersHolder, MyListViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = MyListViewModel(
		shoppingListRepository = scope.get(),
		analytics = scope.get(),
		// Remaining arguments are read by position from the definition parameters.
		requirements = parametersHolder[0],
		shoppingListUniqueId = parametersHolder[1],
		source = parametersHolder[2]
	)
}
