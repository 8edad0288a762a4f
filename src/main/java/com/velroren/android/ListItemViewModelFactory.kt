package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.viewmodel.ListItemViewModel

object ListItemViewModelFactory: (Scope, ParametersHolder) -> ListItemViewModel {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): ListItemViewModel {
    // Parameters are read by position: the selected list item first, the clicked button second.
    return ListItemViewModel(
      userApi = scope.get(),
      selectedListItem = parameters.get(0),
      clickedButton = parameters.get(1)
    )
  }
}
