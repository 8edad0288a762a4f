package app.localization2

/** Texts shared across screens, looked up by key with a default. */
object Translations {
    fun get(key: String, defaultValue: String): String = SharedStrings.getString(key, defaultValue)
}
