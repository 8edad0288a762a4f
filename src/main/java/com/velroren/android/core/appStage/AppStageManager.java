/*
 * Contract for reading and changing the current app stage and for registering listeners that
 * receive a stage through onStageChanged.
 */
package com.velroren.android.core.appStage;

public interface AppStageManager {
    AppStage getStage();

    AppStage updateStage(AppStage stage);

    void addListener(AppStageListener stageListener);

    interface AppStageListener {
        void onStageChanged(AppStage stage);
    }
}
