/*
 * Pairs the current app stage with whether the language's text direction changed.
 */
package app.language

import com.velroren.android.core.appStage.AppStage

data class LanguageAndAppStage(
    val appStage: AppStage,
    val isLanguageDirectionChanged: Boolean,
)
