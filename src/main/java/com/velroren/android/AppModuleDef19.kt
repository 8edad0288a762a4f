/*
 * Builds Analytics from four scope dependencies passed by position: AndroidParameterUtils,
 * LocationStore, AuthenticationManager and LanguageRepository. The SetNotifyMeUseCase and
 * MainViewModel definitions resolve Analytics in turn, so they depend on this one being
 * resolvable.
 */
package com.velroren.android

import app.country.manager.LocationStore
import com.velroren.android.core.analytics.Analytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import auth.AuthenticationManager
import zb.AndroidParameterUtils
import app.localization2.LanguageRepository

object AppModuleDef19 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Analytics {
        return Analytics(scope.get(AndroidParameterUtils::class, null, null), scope.get(LocationStore::class, null, null), scope.get(AuthenticationManager::class, null, null), scope.get(LanguageRepository::class, null, null))
    }
}
