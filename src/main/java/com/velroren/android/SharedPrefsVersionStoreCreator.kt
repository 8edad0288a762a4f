/*
 * Koin definition function that builds a SharedPrefsVersionStore on top of the scope's PrefsStore
 * and does not read any parameters.
 */
package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import app.prefs2.PrefsStore
import app.version.SharedPrefsVersionStore
import org.koin.core.scope.Scope

object SharedPrefsVersionStoreCreator : Function2<Scope, ParametersHolder, SharedPrefsVersionStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            SharedPrefsVersionStore(scope.get<PrefsStore>())
}
