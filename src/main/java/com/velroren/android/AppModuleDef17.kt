/*
 * Builds a LocationInfoProvider from the scope's LocationStore and AuthenticationManager. The
 * Analytics definition in AppModuleDef19 also resolves these same two types.
 */
package com.velroren.android

import app.country.manager.LocationStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.country2.LocationInfoProvider
import auth.AuthenticationManager

object AppModuleDef17 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocationInfoProvider {
        return LocationInfoProvider(scope.get(LocationStore::class, null, null), scope.get(AuthenticationManager::class, null, null))
    }
}
