/*
 * Builds NotificationPrefs over the PrefsStore resolved from the scope, with no qualifier and no
 * parameters, and reads nothing else.
 */
package com.velroren.android

import app.prefs2.PrefsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.preferences.NotificationPrefs

object AppModuleDef3 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationPrefs {
        return NotificationPrefs(scope.get(PrefsStore::class, null, null))
    }
}
