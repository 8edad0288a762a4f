package app.localization2

object StoreStrings : LocalizedStrings("store")
