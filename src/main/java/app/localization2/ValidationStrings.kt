package app.localization2

object ValidationStrings : LocalizedStrings("validation")
