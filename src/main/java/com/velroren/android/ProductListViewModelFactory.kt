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
    // Callers must pass the filter parameter, login controller and source; a missing parameter
    // fails when the view model is built.
    return ProductListViewModel(
      productApi = scope.get(),
      // The filter controller receives the first parameter passed to this definition
      filterController = scope.get { parametersOf(parameters.get()) },
      loginController = parameters.get(),
      setNotifyMeUseCase = scope.get(),
      notifyMeFlowHolder = scope.get(),
      getCurrentAppLocaleUseCase = scope.get(),
      authenticationManager = scope.get(),
      source = parameters.get()
    )

  }
}
