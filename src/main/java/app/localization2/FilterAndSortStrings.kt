package app.localization2

object FilterAndSortStrings : LocalizedStrings("filterAndSort")
