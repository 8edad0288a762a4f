/*
 * Koin definition function that builds a fresh AppLocaleViewModel on each call, taking the
 * current-locale use case and the authentication manager from the scope and ignoring any
 * parameters.
 */
package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import app.account.menu.AppLocaleViewModel
import locale.GetCurrentAppLocaleUseCase
import org.koin.core.scope.Scope
import auth.AuthenticationManager

object AppLocaleViewModelCreator : Function2<Scope, ParametersHolder, AppLocaleViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            AppLocaleViewModel(scope.get<GetCurrentAppLocaleUseCase>(), scope.get<AuthenticationManager>())
}
