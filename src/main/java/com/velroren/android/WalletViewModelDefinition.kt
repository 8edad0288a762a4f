/*
 * Koin definition that produces a WalletViewModel with no injected dependencies.
 */
package com.velroren.android

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.wallet.WalletViewModel

/**
 * Both the scope and the parameters are ignored.
 */
val WalletViewModelDefinition: (Scope, ParametersHolder) -> WalletViewModel = {
        _, _ ->            WalletViewModel()

}
