/*
 * Builds ProductSummaryViewModel for Koin by combining a ProductSummary dialog config passed as a
 * parameter with four services from the scope.
 */
package com.velroren.android

import com.velroren.android.ui.screen.DeepLinkLauncher
import com.velroren.android.ui.screen.navigator.productSummary.ProductSummaryViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * The dialog config is found by its nested type DeepLinkLauncher.DialogConfig.ProductSummary, not
 * by position. If none is passed, a DefinitionParameterException is thrown before any scope
 * lookup, so cart, country, product and locale services are never resolved.
 */
val ProductSummaryViewModelDefinition
: (Scope, ParametersHolder) -> ProductSummaryViewModel =
    { scope, it ->
        ProductSummaryViewModel(
            dialogConfig = it.getOrNull(DeepLinkLauncher.DialogConfig.ProductSummary::class)
                ?: throw DefinitionParameterException(
                    "No value found for type '${DeepLinkLauncher.DialogConfig.ProductSummary::class.java.name}'"
                ),
            cartManager = scope.get(),
            countryManager = scope.get(),
            productRepository = scope.get(),
            getCurrentAppLocaleUseCase = scope.get()
        )
    }
