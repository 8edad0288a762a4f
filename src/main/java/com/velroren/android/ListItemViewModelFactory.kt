package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.viewmodel.ListItemViewModel

object ListItemViewModelFactory: (Scope, ParametersHolder) -> ListItemViewModel {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): ListItemViewModel {
    // Parameters are read by position: the list item first, the error text second.
    return ListItemViewModel(
      userRepository = scope.get(),
      listItem = parameters.get(0),
      networkErrorMsg = parameters.get(1)
    )
  }
}
