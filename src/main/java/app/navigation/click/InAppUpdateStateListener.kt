/*
 * Translates Play Core install-state callbacks into CheckUpdateManager states. For status codes 1
 * to 3 it turns the byte counts into a progress fraction, and it maps every other code to a fixed
 * state.
 */
package app.navigation.click

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.velroren.android.core.inAppUpdate.CheckUpdateManager
import com.velroren.android.core.inAppUpdate.InAppUpdateState

class InAppUpdateStateListener(private val manager: CheckUpdateManager) : InstallStateUpdatedListener {

    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            // Statuses that report download progress
            1, 2, 3 -> {
                val bytesDownloaded = state.bytesDownloaded().toFloat()
                val totalBytesToDownload = state.totalBytesToDownload().toFloat()
                // The division happens only when the total is positive, so an unknown total of 0
                // gives 0 rather than NaN. For example, 5,000,000 of 20,000,000 bytes gives 0.25,
                // and coerceIn keeps the result within 0..1.
                val progress = if (totalBytesToDownload > 0.0f) (bytesDownloaded / totalBytesToDownload).coerceIn(0.0f, 1.0f) else 0.0f
                manager.setUpdateState(InAppUpdateState.InProgress(progress))
            }
            5, 6 -> {
                manager.setUpdateState(InAppUpdateState.Idle)
            }
            11 -> {
                manager.setUpdateState(InAppUpdateState.Downloaded)
            }
            else -> {
                // Every status not matched above, including codes this listener does not name, is
                // reported as Installed.
                manager.setUpdateState(InAppUpdateState.Installed)
            }
        }
    }
}
