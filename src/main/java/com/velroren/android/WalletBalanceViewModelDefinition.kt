/*
 * Builds WalletBalanceViewModel for Koin from three scope services and a Source that the caller
 * passes as a parameter.
 */
package com.velroren.android

import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.wallet.balance.WalletBalanceViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Source is evaluated last and found by type, so the analytics, wallet and navigator lookups
 * happen first. When no Source is passed, a DefinitionParameterException names the missing class.
 */
val WalletBalanceViewModelDefinition: (Scope, ParametersHolder) -> WalletBalanceViewModel =
    { scope, it ->
        WalletBalanceViewModel(
            analytics = scope.get(),
            walletRepository = scope.get(),
            navigatorSyncManager = scope.get(),
            source = it.getOrNull(Source::class)
                ?: throw DefinitionParameterException("No value found for type '${Source::class.java.name}'")
        )
    }
