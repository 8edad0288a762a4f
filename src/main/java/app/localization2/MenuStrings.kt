package app.localization2

object MenuStrings : LocalizedStrings("menu")
