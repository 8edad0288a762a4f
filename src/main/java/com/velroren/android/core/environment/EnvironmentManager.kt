package com.velroren.android.core.environment

import com.velroren.android.entity.model.Environments

/**
 * Reads and switches the active environment. Listeners hear of each switch.
 */
interface EnvironmentManager {
    suspend fun getEnvironment(): Environments.Environment?

    suspend fun setEnvironment(environment: Environments.Environment)

    fun addListener(listener: EnvironmentListener)

    interface EnvironmentListener {
        fun onEnvironmentChanged(environment: Environments.Environment)
    }
}
