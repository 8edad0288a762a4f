/*
 * Builds MainViewModel for Koin. invoke resolves nine dependencies from the scope one at a time
 * into locals, then passes all nine to the constructor by position. The definition parameters are
 * never read, and a missing definition stops invoke before any view model is created.
 */
package com.velroren.android

import androidx.lifecycle.SavedStateHandle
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
    override fun invoke(scope: Scope, parameters: ParametersHolder): MainViewModel {
        // Resolved in this order; the last two are passed to the constructor swapped
        val environmentManager: EnvironmentManager = scope.get(EnvironmentManager::class, null, null)
        val androidParameterUtils: AndroidParameterUtils = scope.get(AndroidParameterUtils::class, null, null)
        val languageRepository: LanguageRepository = scope.get(LanguageRepository::class, null, null)
        // SavedStateHandle is fetched with a plain scope.get like the other dependencies, so the
        // scope that builds this view model must be able to supply one.
        val lifecycleDependency: SavedStateHandle = scope.get(SavedStateHandle::class, null, null)
        val analytics: Analytics = scope.get(Analytics::class, null, null)
        val appStageManager: AppStageManager = scope.get(AppStageManager::class, null, null)
        val cartManager: CartManager = scope.get(CartManager::class, null, null)
        val versionCodeManager: VersionCodeManager = scope.get(VersionCodeManager::class, null, null)
        val notificationManager: NotificationManager = scope.get(NotificationManager::class, null, null)
        // Arguments bind by position, so it is this list, not the order of the locals, that must
        // match MainViewModel's constructor parameters.
        return MainViewModel(environmentManager, androidParameterUtils, languageRepository, lifecycleDependency, analytics, appStageManager, cartManager, notificationManager, versionCodeManager)
    }
}
