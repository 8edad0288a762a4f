/*
 * Builds SelectCountryViewModel from five scope dependencies plus one caller-supplied value.
 */
package com.velroren.android

import com.velroren.android.ui.screen.selectCountry.SelectCountryViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SelectCountryViewModelFactory : Function2<Scope, ParametersHolder, SelectCountryViewModel> {
	/**
	 * source is read with get() rather than getOrNull(), so the caller must always pass it; the
	 * other arguments resolve by type from the scope.
	 */
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	): SelectCountryViewModel = SelectCountryViewModel(
		countryRepository = scope.get(),
		ncs = scope.get(),
		countryManager = scope.get(),
		cartManager = scope.get(),
		appStageManager = scope.get(),
		source = parametersHolder.get()
	)
}
