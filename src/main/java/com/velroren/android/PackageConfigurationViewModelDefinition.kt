/*
 * Builds PackageConfigurationViewModel for Koin, taking its screen args from the caller's
 * parameters and four services from the scope.
 */
package com.velroren.android

import com.velroren.android.ui.screen.subscription.configuration.PackageConfigurationViewModel
import com.velroren.android.ui.screen.subscription.configuration.core.PackageConfigurationScreenArgs
import org.koin.core.error.DefinitionParameterException
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Screen args are looked up by type, so their position among the parameters does not matter. When
 * they are absent, a DefinitionParameterException naming the class is thrown, and because named
 * arguments evaluate in written order, none of the scope lookups after it runs.
 */
val PackageConfigurationViewModelDefinition = { scope: Scope, it: ParametersHolder ->
    PackageConfigurationViewModel(
        screenArgs = it.getOrNull(PackageConfigurationScreenArgs::class)
            ?: throw DefinitionParameterException(
                "No value found for type '${PackageConfigurationScreenArgs::class.java.name}'"
            ),
        calendarManager = scope.get(),
        getCurrentAppLocaleUseCase = scope.get(),
        subscriptionRepository = scope.get(),
        packageRepository = scope.get(),
    )
}
