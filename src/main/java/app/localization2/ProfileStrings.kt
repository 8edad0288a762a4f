package app.localization2

object ProfileStrings : LocalizedStrings("profile")
