package app.localization2

object BrandStrings : LocalizedStrings("brand") {
    /**
     * Read once, when the object is first used.
     */
    @JvmField
    val brandsLabel: String = getString("brands", "Brands")
}
