package resources

import app.localization2.SharedStrings

/** Shared localized strings by key, as [SharedStrings] gives them. */
object Localization {
    fun get(key: String, defaultValue: String): String = SharedStrings.getString(key, defaultValue)
}
