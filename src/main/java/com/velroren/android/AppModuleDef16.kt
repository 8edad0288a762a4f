/*
 * Builds a GetCurrentAppLocaleUseCase from LocationStore and LanguageRepository, resolved from the
 * scope and passed in that order. The FreeShippingViewModel definition in AppModuleDef27 resolves
 * this use case from the scope.
 */
package com.velroren.android

import app.country.manager.LocationStore
import locale.GetCurrentAppLocaleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.localization2.LanguageRepository

object AppModuleDef16 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetCurrentAppLocaleUseCase {
        return GetCurrentAppLocaleUseCase(scope.get(LocationStore::class, null, null), scope.get(LanguageRepository::class, null, null))
    }
}
