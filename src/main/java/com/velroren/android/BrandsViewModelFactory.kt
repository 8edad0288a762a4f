package com.velroren.android

import com.velroren.android.ui.screen.brands.BrandsViewModel
import org.koin.core.scope.Scope
import parameter.ParameterValues

/**
 * Builds BrandsViewModel from brandApi alone; definition parameters are ignored.
 */
internal object BrandsViewModelFactory : Function2<Scope, ParameterValues, BrandsViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParameterValues
	) = BrandsViewModel(
		brandApi = scope.get()
	)
}
