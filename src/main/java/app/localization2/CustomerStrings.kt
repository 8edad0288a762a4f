package app.localization2

object CustomerStrings : LocalizedStrings("customer")
