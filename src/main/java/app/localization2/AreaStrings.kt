package app.localization2

object AreaStrings : LocalizedStrings("area")
