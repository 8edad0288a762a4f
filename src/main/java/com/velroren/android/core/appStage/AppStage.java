/*
 * Enumerates the app's setup stages, each carrying a lowercase text key that toString returns
 * instead of the constant name.
 */
package com.velroren.android.core.appStage;

public enum AppStage {
    NEW("new"),
    SELECT_LANGUAGE("select_language"),
    ON_BOARDING("on_boarding"),
    SELECT_COUNTRY("select_country"),
    ESTABLISHED("established");

    final String stage;

    AppStage(String stage) {
        this.stage = stage;
    }

    @Override
    public String toString() {
        return stage;
    }

    public static final AppStage.AppStageCompanion Companion = new AppStage.AppStageCompanion();

    public static final class AppStageCompanion {
    }
}
