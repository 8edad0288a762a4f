/*
 * Builds an AppStageStore around the scope's PrefsStore. PrefsHolder, NotificationPrefs and
 * ReviewDatePrefs are each built over PrefsStore in the same way.
 */
package com.velroren.android

import com.velroren.android.core.appStage.AppStageStore
import app.prefs2.PrefsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDef2 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppStageStore {
        return AppStageStore(scope.get(PrefsStore::class, null, null))
    }
}
