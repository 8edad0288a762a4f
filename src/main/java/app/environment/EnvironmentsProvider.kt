package app.environment

import com.velroren.android.entity.model.Environments

/**
 * Supplies the list of backend environments; null when it cannot be loaded.
 */
interface EnvironmentsProvider {
    suspend fun fetch(): Environments?
}
