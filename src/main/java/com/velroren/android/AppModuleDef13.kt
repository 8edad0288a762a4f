/*
 * Returns a new SkuNotifier on each invoke and uses neither the scope nor the parameters.
 */
package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.notify.SkuNotifier

object AppModuleDef13 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SkuNotifier {
        return SkuNotifier()
    }
}
