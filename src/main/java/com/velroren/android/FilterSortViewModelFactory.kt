package com.velroren.android

import com.velroren.android.ui.screen.productList.filterSort.FilterSortViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FilterSortViewModelFactory: (Scope, ParametersHolder) -> FilterSortViewModel {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): FilterSortViewModel {
    // Caller parameters are ignored here; only productRepository is resolved from the scope.
    return FilterSortViewModel(productRepository = scope.get())
  }
}
