package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.rename.ListRenameViewModel

object ListRenameViewModelFactory: (Scope, ParametersHolder) -> ListRenameViewModel {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): ListRenameViewModel {
    // networkErrorMsg must be passed by the caller; userRepository comes from the scope.
    return ListRenameViewModel(userRepository = scope.get(), networkErrorMsg = parameters.get())
  }
}
