/*
 * Saves the chosen environment id in preferences and resolves the current environment against the
 * list fetched from the provider. When no id has been saved, it falls back to the release entry
 * marked as default, or else the first release entry. Preference reads and writes run on the IO
 * dispatcher. Registered listeners are told after each save.
 */
package com.velroren.android.core.environment

import androidx.core.content.edit
import app.environment.EnvironmentsProvider
import app.prefs2.PrefsStore
import zb.AndroidParameterUtils
import com.velroren.android.entity.model.Environments
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnvironmentStoreImpl(
    private val androidParameterUtils: AndroidParameterUtils,
    private val environmentsFetcher: EnvironmentsProvider,
    private val sharedPref: PrefsStore,
) : EnvironmentManager {
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Held in a set, so adding the same listener twice still notifies it once; nothing here
     * removes listeners.
     */
    private val listeners = mutableSetOf<EnvironmentManager.EnvironmentListener>()

    override suspend fun setEnvironment(environment: Environments.Environment) {
        withContext(coroutineDispatcher) {
            sharedPref.prefs.edit { putInt(ENVIRONMENT_KEY, environment.id) }
        }
        // Runs after the write completes, back on the calling coroutine's context rather than IO.
        listeners.forEach { it.onEnvironmentChanged(environment) }
    }

    override fun addListener(listener: EnvironmentManager.EnvironmentListener) {
        listeners.add(listener)
    }

    override suspend fun getEnvironment(): Environments.Environment? =
        withContext(coroutineDispatcher) {
            // If the fetch yields no list, there is no environment, even when an id is saved.
            val environments = environmentsFetcher.fetch() ?: return@withContext null

            // The item flagged as default, else the first available one.
            val defaultEnvironment =
                environments.available.release.find {
                    it.isDefault
                } ?: environments.available.release.firstOrNull()

            // -1 means no environment has been saved yet.
            val environmentId =
                sharedPref.prefs
                    .getInt(
                        ENVIRONMENT_KEY,
                        -1,
                    ).takeIf { it != -1 } ?: defaultEnvironment?.id

            // A saved id that is missing from the fetched list gives null, not the default.
            // Example: saved id 7 with listed ids 1 and 2 returns null.
            environments.environments.find { it.id == environmentId }
        }

    companion object {
        private const val ENVIRONMENT_KEY = "environment"
    }
}
