/*
 * Builds a FilterControllerImpl from a FilterAndSort passed by the caller; the scope argument goes
 * unused.
 */
package com.velroren.android

import com.velroren.android.entity.model.FilterAndSort
import filter.FilterControllerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FilterControllerImplFactory: (Scope, ParametersHolder) -> FilterControllerImpl {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): FilterControllerImpl {
    // The FilterAndSort is looked up by type, so if none is passed the lookup throws.
    return FilterControllerImpl(parameters.get<FilterAndSort>())
  }
}
