package com.velroren.android

import com.velroren.android.ui.screen.productDetail.ProductDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProductDetailViewModelFactory: (Scope, ParametersHolder) -> ProductDetailViewModel {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): ProductDetailViewModel {
    // screenArgs, loginController and source come from the caller's parameters, matched by type; every
    // other dependency is resolved from the scope.
    return ProductDetailViewModel(
      screenArgs = parameters.get(),
      productRepository = scope.get(),
      analytics = scope.get(),
      setNotifyMeUseCase = scope.get(),
      loginController = parameters.get(),
      observeNotifyMeChangesUseCase = scope.get(),
      getCurrentAppLocaleUseCase = scope.get(),
      source = parameters.get(),
      cartManager = scope.get()
    )
  }
}
