package com.velroren.android

import app.country.manager.LocationStore
import lc.GetCurrentAppLocaleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.localization2.LanguageRepository

object AppModuleDef16 : Function2<Scope, ParametersHolder, Any?> {
    /**
     * Combines LocationStore and LanguageRepository; both lookups run left to right before the
     * constructor is called.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetCurrentAppLocaleUseCase {
        return GetCurrentAppLocaleUseCase(scope.a(null, LocationStore::class, null), scope.a(null, LanguageRepository::class, null))
    }
}
