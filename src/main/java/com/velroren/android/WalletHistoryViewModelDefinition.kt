package com.velroren.android

import com.velroren.android.ui.screen.wallet.history.WalletHistoryViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Only walletRepository comes from the scope, and the definition parameters are ignored.
 */
val WalletHistoryViewModelDefinition: (Scope, ParametersHolder) -> WalletHistoryViewModel =
    { scope, _ ->
        WalletHistoryViewModel(
            walletRepository = scope.get()
        )
    }
