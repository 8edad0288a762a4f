/*
 * Builds a NotifyMeFlowHolder around the SkuNotifier resolved from the scope. The
 * SetNotifyMeUseCase definition also resolves this type.
 */
package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.notify.SkuNotifier
import app.notifyme.NotifyMeFlowHolder

object AppModuleDef23 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotifyMeFlowHolder {
        return NotifyMeFlowHolder(scope.get(SkuNotifier::class, null, null))
    }
}
