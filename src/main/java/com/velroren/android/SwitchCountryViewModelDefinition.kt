/*
 * Builds SwitchCountryViewModel for Koin from a SwitchCountry dialog config passed by the caller
 * and four services resolved from the scope.
 */
package com.velroren.android

import com.velroren.android.ui.screen.DeepLinkLauncher
import com.velroren.android.ui.screen.switchCountryBottomSheetDialog.SwitchCountryViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * The dialog data is matched by the type DeepLinkLauncher.DialogConfig.SwitchCountry, so its
 * position among the parameters is free. If it is missing, a DefinitionParameterException naming
 * that class is thrown before the locale, country and cart lookups run.
 */
val SwitchCountryViewModelDefinition: (Scope, ParametersHolder) -> SwitchCountryViewModel =
    { scope, it ->
        SwitchCountryViewModel(
            dialogDeeplinkData = it.getOrNull(DeepLinkLauncher.DialogConfig.SwitchCountry::class)
                ?: throw DefinitionParameterException(
                    "No value found for type '${DeepLinkLauncher.DialogConfig.SwitchCountry::class.java.name}'"
                ),
            getCurrentAppLocaleUseCase = scope.get(),
            countryRepository = scope.get(),
            countryManager = scope.get(),
            cartManager = scope.get()
        )
    }
