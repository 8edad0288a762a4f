/*
 * Constructs NCSEnvironmentsFetcher with the GsonWrapper resolved from the scope. No qualifier or
 * parameters are passed, so the default GsonWrapper definition is used.
 */
package com.velroren.android

import com.velroren.android.core.environment.NCSEnvironmentsFetcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.codec.GsonWrapper

object AppModuleDef20 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NCSEnvironmentsFetcher {
        return NCSEnvironmentsFetcher(scope.get(GsonWrapper::class, null, null))
    }
}
