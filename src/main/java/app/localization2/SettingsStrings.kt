package app.localization2

object SettingsStrings : LocalizedStrings("settings")
