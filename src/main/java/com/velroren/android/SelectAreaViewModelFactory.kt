/*
 * Builds SelectAreaViewModel: args is the only caller-supplied value and must be present, while
 * the area, country, stage, area-state, cart and deep-link dependencies come from the scope.
 */
package com.velroren.android

import com.velroren.android.ui.screen.selectArea.SelectAreaViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SelectAreaViewModelFactory : Function2<Scope, ParametersHolder, SelectAreaViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder,
	): SelectAreaViewModel = SelectAreaViewModel(
		areaRepository = scope.get(),
		countryManager = scope.get(),
		appStageManager = scope.get(),
		args = parametersHolder.get(),
		areaStateManager = scope.get(),
		cartManager = scope.get(),
		deepLinkLauncher = scope.get()
	)
}
