package app.localization2

object CategoryStrings : LocalizedStrings("category") {
    /**
     * Fixed once, when the object is first used.
     */
    @JvmField
    val categoriesLabel: String = getString("categories", "Categories")
}
