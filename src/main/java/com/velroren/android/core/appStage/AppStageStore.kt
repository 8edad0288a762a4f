package com.velroren.android.core.appStage

import app.prefs2.PrefsStore
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the app stage in the preferences. The stages run in their declared order; passing one
 * moves the app to the next.
 */
class AppStageStore(private val sharedPref: PrefsStore) : AppStageManager {
    private val listeners = CopyOnWriteArrayList<AppStageManager.AppStageListener>()

    /**
     * A new install starts at language selection; NEW is only the splash shown before it.
     */
    override fun getStage(): AppStage =
        sharedPref.getString(APP_STAGE_KEY, null)
            ?.let { name -> AppStage.values().firstOrNull { it.name == name } }
            ?: AppStage.SELECT_LANGUAGE

    /**
     * Marks the given stage as passed: stores and returns the stage after it (ESTABLISHED stays
     * ESTABLISHED), and tells the listeners.
     */
    override fun updateStage(stage: AppStage): AppStage {
        val stages = AppStage.values()
        val next = stages[minOf(stage.ordinal + 1, stages.size - 1)]
        sharedPref.setString(APP_STAGE_KEY, next.name)
        listeners.forEach { it.onStageChanged(next) }
        return next
    }

    override fun addListener(stageListener: AppStageManager.AppStageListener) {
        listeners.add(stageListener)
    }

    companion object {
        private const val APP_STAGE_KEY = "app_stage"
    }
}
