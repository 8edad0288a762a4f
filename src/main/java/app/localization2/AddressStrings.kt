package app.localization2

object AddressStrings : LocalizedStrings("address")
