package com.velroren.android

import androidx.lifecycle.e0_2
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.appStage.AppStageManager
import com.velroren.android.core.environment.EnvironmentManager
import com.velroren.android.ui.screen.MainViewModel
import app.version.VersionCodeManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.preferences.NotificationManager
import cart.CartManager
import zb.AndroidParameterUtils
import app.localization2.LanguageRepository

object AppModuleDef28 : Function2<Scope, ParametersHolder, Any?> {
    /**
     * Every dependency is looked up into a local before the constructor runs, so a lookup that
     * throws leaves no partly built MainViewModel.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MainViewModel {
        // Resolved in this order; the last two are passed to the constructor swapped
        val environmentManager: EnvironmentManager = scope.a(null, EnvironmentManager::class, null)
        val androidParameterUtils: AndroidParameterUtils = scope.a(null, AndroidParameterUtils::class, null)
        val languageRepository: LanguageRepository = scope.a(null, LanguageRepository::class, null)
        val lifecycleDependency: e0_2 = scope.a(null, e0_2::class, null)
        val analytics: Analytics = scope.a(null, Analytics::class, null)
        val appStageManager: AppStageManager = scope.a(null, AppStageManager::class, null)
        val cartManager: CartManager = scope.a(null, CartManager::class, null)
        val versionCodeManager: VersionCodeManager = scope.a(null, VersionCodeManager::class, null)
        val notificationManager: NotificationManager = scope.a(null, NotificationManager::class, null)
        // Arguments bind by position: notificationManager fills the eighth slot and
        // versionCodeManager the ninth, whatever order the lookups ran in.
        return MainViewModel(environmentManager, androidParameterUtils, languageRepository, lifecycleDependency, analytics, appStageManager, cartManager, notificationManager, versionCodeManager)
    }
}
