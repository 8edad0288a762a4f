package app.localization2

object CartStrings : LocalizedStrings("cart")
