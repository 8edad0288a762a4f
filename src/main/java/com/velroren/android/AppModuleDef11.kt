/*
 * Creates a new SingleEventHolder on each invoke and takes no dependencies from the scope or the
 * parameters.
 */
package com.velroren.android

import app.events.SingleEventHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDef11 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SingleEventHolder {
        return SingleEventHolder()
    }
}
