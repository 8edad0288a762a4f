package app.localization2

object NotifyStrings : LocalizedStrings("notify")
