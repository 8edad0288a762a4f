/*
 * Splash-screen view model that extends StageStateViewModel and holds the AppStageManager it is
 * given.
 */
package app.startup2

import android.annotation.SuppressLint
import com.velroren.android.core.appStage.AppStageManager
import ui.base.StageStateViewModel

@SuppressLint("CustomSplashScreen")
class AppSplashScreen(
    val appStageManager: AppStageManager
) : StageStateViewModel()
