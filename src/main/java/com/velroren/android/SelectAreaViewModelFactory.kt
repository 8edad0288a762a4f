package com.velroren.android

import com.velroren.android.ui.screen.selectArea.SelectAreaViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds SelectAreaViewModel. selectAreaScreenArgs is the only caller-supplied value;
 * areaListState, like the other dependencies, resolves from the scope.
 */
internal object SelectAreaViewModelFactory : Function2<Scope, ParametersHolder, SelectAreaViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder,
	): SelectAreaViewModel = SelectAreaViewModel(
		areaApi = scope.get(),
		locationStore = scope.get(),
		appStageManager = scope.get(),
		selectAreaScreenArgs = parametersHolder.get(),
		areaListState = scope.get(),
		cartManager = scope.get(),
		deepLinkLauncher = scope.get()
	)
}
