package app.localization2

object OrderStrings : LocalizedStrings("order") {
    /**
     * Fetches the text on each call instead of storing it at load.
     */
    val paymentMethod: String
        get() = getString("paymentMethod", "Payment Method")
}
