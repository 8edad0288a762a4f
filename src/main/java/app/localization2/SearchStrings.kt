package app.localization2

object SearchStrings : LocalizedStrings("search")
