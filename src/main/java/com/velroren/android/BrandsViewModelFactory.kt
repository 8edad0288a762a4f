package com.velroren.android

import com.velroren.android.ui.screen.brands.BrandsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds BrandsViewModel from brandRepository alone; definition parameters are ignored.
 */
internal object BrandsViewModelFactory : Function2<Scope, ParametersHolder, BrandsViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = BrandsViewModel(
		brandRepository = scope.get()
	)
}
