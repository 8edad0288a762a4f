/*
 * Builds a PrefsHolder for Koin around the PrefsStore resolved from the calling scope, passing no
 * qualifier and no parameters.
 */
package com.velroren.android

import app.prefs.PrefsHolder
import app.prefs2.PrefsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDef1 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PrefsHolder {
        return PrefsHolder(scope.get(PrefsStore::class, null, null))
    }
}
