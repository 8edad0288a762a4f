package app.localization2

object MyListsStrings : LocalizedStrings("myLists")
