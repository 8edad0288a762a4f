package app.localization2

object FreeShippingStrings : LocalizedStrings("freeShipping") {
    /**
     * These labels are read once, when the object is first used.
     */
    @JvmField
    val vatExcludeLabel: String = getString("vatExclude", "Vat Exclude")

    @JvmField
    val freeDeliveryTitle: String = getString("freeDeliveryTitle", "Free Delivery")

    /**
     * Bracketed tokens stay in the text; this class replaces none of them.
     */
    @JvmField
    val unlockedMessage: String = getString("unlocked", "[Delivery] unlocked!")

    @JvmField
    val lockedMessage: String = getString("locked", "Only [Amount] to unlock [Delivery]")
}
