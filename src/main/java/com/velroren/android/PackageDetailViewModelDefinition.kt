/*
 * Creates PackageDetailViewModel for Koin from screen args supplied by the caller, plus a locale
 * use case and a package repository from the scope.
 */
package com.velroren.android

import com.velroren.android.ui.screen.subscription.detail.PackageDetailViewModel
import com.velroren.android.ui.screen.subscription.detail.core.PackageDetailScreenArgs
import org.koin.core.error.DefinitionParameterException
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Screen args are matched by type, not position. Without them a DefinitionParameterException is
 * raised before either scope lookup happens.
 */
val PackageDetailViewModelDefinition = { scope: Scope, it: ParametersHolder ->
    PackageDetailViewModel(
        screenArgs = it.getOrNull(PackageDetailScreenArgs::class)
            ?: throw DefinitionParameterException(
                "No value found for type '${PackageDetailScreenArgs::class.java.name}'"
            ),
        getCurrentAppLocaleUseCase = scope.get(),
        packageRepository = scope.get(),
    )
}
