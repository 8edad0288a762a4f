package app.localization2

object ChangeCountryStrings : LocalizedStrings("changeCountry")
