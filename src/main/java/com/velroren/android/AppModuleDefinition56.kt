/*
 * Builds the country-change view model for Koin, resolving both dependencies from scope by type;
 * caller parameters are never read.
 */
package com.velroren.android

import com.velroren.android.ui.screen.setting.country.ChangeCountryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition56 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		return ChangeCountryViewModel(countryRepository=scope.get(), getCurrentAppLocaleUseCase=scope.get())
	}
}
