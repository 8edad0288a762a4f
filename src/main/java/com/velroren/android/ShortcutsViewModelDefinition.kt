package com.velroren.android

import com.velroren.android.ui.screen.shortcuts.ShortcutsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Only shortcutRepository comes from the scope, and the parameters are ignored.
 */
val ShortcutsViewModelDefinition: (Scope, ParametersHolder) -> ShortcutsViewModel =
    { scope, _ ->
        ShortcutsViewModel(
            shortcutRepository = scope.get()
        )
    }
