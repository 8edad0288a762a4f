/*
 * Builds EnvironmentStoreImpl from AndroidParameterUtils, EnvironmentsProvider and PrefsStore,
 * resolved from the scope in that order. The declared return type is the implementation class, so
 * resolving it under another type depends on how the module binds this definition.
 */
package com.velroren.android

import com.velroren.android.core.environment.EnvironmentStoreImpl
import app.environment.EnvironmentsProvider
import app.prefs2.PrefsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import zb.AndroidParameterUtils

object AppModuleDef21 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EnvironmentStoreImpl {
        return EnvironmentStoreImpl(scope.get(AndroidParameterUtils::class, null, null), scope.get(EnvironmentsProvider::class, null, null), scope.get(PrefsStore::class, null, null))
    }
}
