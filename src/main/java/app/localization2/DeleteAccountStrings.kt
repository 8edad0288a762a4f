package app.localization2

object DeleteAccountStrings : LocalizedStrings("deleteAccount")
