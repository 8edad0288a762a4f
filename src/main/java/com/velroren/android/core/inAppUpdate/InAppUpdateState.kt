package com.velroren.android.core.inAppUpdate

/**
 * Stateless states are single objects compared by identity; states carrying a value compare by
 * that value.
 */
sealed class InAppUpdateState {
    data class UpdateAvailable(val versionCode: Int) : InAppUpdateState()

    object Idle : InAppUpdateState()

    object Installed : InAppUpdateState()

    object Downloaded : InAppUpdateState()

    /**
     * percent is the downloaded share, 0 to 1.
     */
    data class InProgress(val percent: Float) : InAppUpdateState()
}
