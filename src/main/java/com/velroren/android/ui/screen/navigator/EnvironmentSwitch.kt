/*
 * Switches the app to another backend environment, unless it is already the stored one. It clears
 * the cart, logs out and moves the stage to onboarding. It then points the shared AppInfo base URL
 * at the new environment, clears the cached keys, stores the choice and posts the stage value.
 */
package com.velroren.android.ui.screen.navigator

import com.velroren.android.core.appStage.AppStage
import com.velroren.android.entity.model.Environments
import com.velroren.android.entity.model.toUrl
import com.velroren.android.network.AppInfo

internal class EnvironmentSwitch(
    private val model: HomeViewModel,
    private val environment: Environments.Environment
) {
    /**
     * The order matters, because the cart and session are cleared before the base URL changes, and
     * the environment is stored before the stage is posted.
     */
    suspend fun run() {
        val current = model.environmentStore.getEnvironment()
        if (current == environment) return

        model.cartManager.removeAll()
        model.authenticationManager.logout()

        // The value returned here is kept and posted through model.postStage only at the end.
        val previous = model.appStageManager.updateStage(AppStage.ON_BOARDING)
        val config = AppInfo.instance ?: error("ECSDKEnvironmentConfiguration did not initialized!")

        config.baseUrl = environment.toUrl()

        // Calls clear() on every element of cachedKeys, one at a time through an explicit
        // iterator.
        val keys = config.cachedKeys
        val iterator = keys.iterator()
        while (iterator.hasNext()) {
            iterator.next().clear()
        }

        model.environmentStore.setEnvironment(environment)
        model.postStage(previous)
    }
}
