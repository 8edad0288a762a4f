package setting

import app.model.Profile
import locale.AppLocale

/**
 * What the settings screen shows: the app locale, the version text and the signed-in profile
 * (null for a guest).
 */
data class UiSettingItem(
    val appLocale: AppLocale,
    val version: String,
    val profile: Profile?,
)
