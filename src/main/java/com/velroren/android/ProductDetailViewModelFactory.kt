package com.velroren.android

import com.velroren.android.ui.screen.productDetail.ProductDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProductDetailViewModelFactory: (Scope, ParametersHolder) -> ProductDetailViewModel {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): ProductDetailViewModel {
    // args, loginController and source come from the caller's parameters, matched by type; every
    // other dependency is resolved from the scope.
    return ProductDetailViewModel(
      args = parameters.get(),
      productApi = scope.get(),
      analytics = scope.get(),
      setNotifyMeUseCase = scope.get(),
      loginController = parameters.get(),
      notifyMeFlowHolder = scope.get(),
      getCurrentAppLocaleUseCase = scope.get(),
      source = parameters.get(),
      cartManager = scope.get()
    )
  }
}
