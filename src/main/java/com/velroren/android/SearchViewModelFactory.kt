package com.velroren.android

import com.velroren.android.ui.screen.search.SearchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SearchViewModelFactory: (Scope, ParametersHolder) -> SearchViewModel {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): SearchViewModel {
    // term is the first String parameter and is null when none was passed, unlike
    // loginController and source, which must be passed.
    return SearchViewModel(
      term = parameters.values.firstNotNullOfOrNull { it as? String },
      searchRepository = scope.get(),
      analytics = scope.get(),
      setNotifyMeUseCase = scope.get(),
      loginController = parameters.get(),
      observeNotifyMeChangesUseCase = scope.get(),
      getCurrentAppLocaleUseCase = scope.get(),
      authenticationManager = scope.get(),
      source = parameters.get()
    )
  }
}
