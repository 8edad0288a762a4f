/*
 * Builds SettingViewModel entirely from six scope-resolved dependencies covering locale,
 * parameters, authentication, user data, country and cart; definition parameters are never read.
 */
package com.velroren.android

import com.velroren.android.ui.screen.setting.SettingViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SettingViewModelFactory : Function2<Scope, ParametersHolder, SettingViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = SettingViewModel(
		getCurrentAppLocaleUseCase = scope.get(),
		androidParameterUtils = scope.get(),
		authenticationManager = scope.get(),
		userRepository = scope.get(),
		countryManager = scope.get(),
		cartManager = scope.get(),
	)
}
