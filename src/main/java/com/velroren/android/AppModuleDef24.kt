/*
 * Builds SetNotifyMeUseCase from NotifyApi, LocationStore, Analytics and SkuNotifier, resolved
 * from the scope and passed by position. Each get runs before construction, so the first type that
 * cannot be resolved aborts invoke.
 */
package com.velroren.android

import app.country.manager.LocationStore
import app.network.repository.NotifyApi
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.useCase.SetNotifyMeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.notify.SkuNotifier

object AppModuleDef24 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SetNotifyMeUseCase {
        return SetNotifyMeUseCase(scope.get(NotifyApi::class, null, null), scope.get(LocationStore::class, null, null), scope.get(Analytics::class, null, null), scope.get(SkuNotifier::class, null, null))
    }
}
