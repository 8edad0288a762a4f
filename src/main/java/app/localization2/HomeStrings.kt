package app.localization2

object HomeStrings : LocalizedStrings("home")
