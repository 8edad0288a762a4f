/*
 * Koin definition that builds PackageListViewModel from three services resolved from the scope.
 */
package com.velroren.android

import com.velroren.android.ui.screen.subscription.list.PackageListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * It takes no caller parameters, and the holder is discarded.
 */
val PackageListViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    PackageListViewModel(
        packageRepository = scope.get(),
        getCurrentAppLocaleUseCase = scope.get(),
        countryManager = scope.get(),
    )
}
