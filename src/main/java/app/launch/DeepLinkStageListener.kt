/*
 * Waits for the app stage to become ESTABLISHED and then asks the deep link launcher to drain its
 * queue; it ignores every other stage.
 */
package app.launch

import com.velroren.android.core.appStage.AppStage
import com.velroren.android.core.appStage.AppStageManager
import com.velroren.android.ui.screen.DeepLinkLauncher

class DeepLinkStageListener(
    private val deepLinkLauncher: DeepLinkLauncher
) : AppStageManager.AppStageListener {

    override fun onStageChanged(stage: AppStage) {
        if (stage == AppStage.ESTABLISHED) {
            deepLinkLauncher.drainQueue()
        }
    }
}
