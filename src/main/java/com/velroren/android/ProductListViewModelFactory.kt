package com.velroren.android

import com.velroren.android.ui.screen.productList.ProductListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

object ProductListViewModelFactory: (Scope, ParametersHolder) -> ProductListViewModel {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): ProductListViewModel {
    // Callers must pass the filter parameter; a missing one fails when the view model is built.
    // The login controller and source may be absent.
    return ProductListViewModel(
      productRepository = scope.get(),
      // The filter controller receives the first parameter passed to this definition
      filterManager = scope.get { parametersOf(parameters.get()) },
      loginController = parameters.getOrNull(),
      setNotifyMeUseCase = scope.get(),
      observeNotifyMeChangesUseCase = scope.get(),
      getCurrentAppLocaleUseCase = scope.get(),
      authenticationManager = scope.get(),
      source = parameters.getOrNull()
    )

  }
}
