package com.velroren.android

import com.velroren.android.ui.screen.categories.CategoriesViewModel
import org.koin.core.scope.Scope
import parameter.ParameterValues

/**
 * Builds CategoriesViewModel from categoryApi alone; definition parameters are never read.
 */
internal object CategoriesViewModelFactory : Function2<Scope, ParameterValues, CategoriesViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParameterValues
	) = CategoriesViewModel(
		categoryApi = scope.get()
	)
}
