/*
 * Builds an AccountViewModel for Koin by resolving both of its constructor dependencies from the
 * scope.
 */
package com.velroren.android

import app.account2.AccountViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Caller parameters are ignored.
 */
val AccountViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    AccountViewModel(
        userRepository = scope.get(),
        authenticationManager = scope.get(),
    )
}
