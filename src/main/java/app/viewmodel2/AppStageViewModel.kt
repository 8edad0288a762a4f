package app.viewmodel2

import com.velroren.android.core.appStage.AppStageManager
import util.ModelUtils
import ui.base.BaseStageViewModel

/**
 * stageKey may be null. This class adds no members beyond its base.
 */
class AppStageViewModel(
    private val appStageManager: AppStageManager,
    private val modelUtils: ModelUtils,
    private val stageKey: String?,
) : BaseStageViewModel()
