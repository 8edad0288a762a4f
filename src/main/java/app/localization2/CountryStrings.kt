package app.localization2

object CountryStrings : LocalizedStrings("country")
