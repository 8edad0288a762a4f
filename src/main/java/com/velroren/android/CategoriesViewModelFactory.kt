package com.velroren.android

import com.velroren.android.ui.screen.categories.CategoriesViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds CategoriesViewModel from categoryRepository alone; definition parameters are never read.
 */
internal object CategoriesViewModelFactory : Function2<Scope, ParametersHolder, CategoriesViewModel> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = CategoriesViewModel(
		categoryRepository = scope.get()
	)
}
