package app.localization2

object OrderStrings : LocalizedStrings("order") {
    /**
     * Fetches the text on each call instead of storing it at load.
     */
    val paymentMethod: String
        get() = getString("paymentMethod", "Payment Method")

    val unavailablePayment: String
        get() = getString("unavailablePayment", "Payment gateway address was not available. Please contact support!")

    val orderSubmitted: String
        get() = getString("orderSubmitted", "Your order has been submitted! See order list here!")

    val selectDeliveryMethod: String
        get() = getString("selectDeliveryMethod", "Select Delivery Method")

    val selectPaymentMethod: String
        get() = getString("selectPaymentMethod", "Select Payment Method")

    val payNow: String
        get() = getString("payNow", "Pay Now")

    val noTimeSlots: String
        get() = getString("noTimeSlots", "No time slots available")
}
