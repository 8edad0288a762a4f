package app.localization2

object LanguageStrings : LocalizedStrings("language")
