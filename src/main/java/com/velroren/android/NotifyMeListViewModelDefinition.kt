/*
 * Supplies Koin with a lambda that creates NotifyMeListViewModel, taking all five constructor
 * arguments from the scope.
 */
package com.velroren.android

import com.velroren.android.ui.screen.notifyMeList.NotifyMeListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Each scope.get() resolves by the type of its named argument, so a missing binding fails when the
 * view model is created; caller parameters are ignored.
 */
internal val NotifyMeListViewModelDefinition: (Scope, ParametersHolder) -> NotifyMeListViewModel =
    { scope, _ ->
        NotifyMeListViewModel(
            getCurrentAppLocaleUseCase = scope.get(),
            notifyRepository = scope.get(),
            countryManager = scope.get(),
            setNotifyMeUseCase = scope.get(),
            observeNotifyMeChangesUseCase = scope.get(),
        )
    }
