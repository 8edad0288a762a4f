/*
 * Builds AppSplashScreen around the AppStageManager from the scope. The DeepLinkLauncher
 * definition resolves the same type.
 */
package com.velroren.android

import com.velroren.android.core.appStage.AppStageManager
import app.startup2.AppSplashScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDef29 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppSplashScreen {
        return AppSplashScreen(scope.get(AppStageManager::class, null, null))
    }
}
