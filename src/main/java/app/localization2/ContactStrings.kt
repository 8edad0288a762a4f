package app.localization2

object ContactStrings : LocalizedStrings("contact")
