package com.velroren.android

import com.velroren.android.ui.screen.myLists.MyListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Callers must pass requirements, networkErrorMsg and currentSource in that order; the lists
 * manager and analytics resolve from the scope.
 */
internal object MyListViewModelFactory : Function2<Scope, ParametersHolder, MyListViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = MyListViewModel(
		myListsManager = scope.get(),
		analytics = scope.get(),
		// Remaining arguments are read by position from the definition parameters.
		requirements = parametersHolder[0],
		networkErrorMsg = parametersHolder[1],
		currentSource = parametersHolder[2]
	)
}
