package app.localization2

object ProductStrings : LocalizedStrings("product")
