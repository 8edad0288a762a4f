/*
 * Builds a DeepLinkLauncher from the AppStageManager and LocationStore resolved from the scope.
 * Both are fetched before the constructor runs, so a missing definition for either makes invoke
 * throw rather than return.
 */
package com.velroren.android

import app.country.manager.LocationStore
import com.velroren.android.core.appStage.AppStageManager
import com.velroren.android.ui.screen.DeepLinkLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDef12 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeepLinkLauncher {
        return DeepLinkLauncher(scope.get(AppStageManager::class, null, null), scope.get(LocationStore::class, null, null))
    }
}
