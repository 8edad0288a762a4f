package sections

import android.content.Context
import app.checkout.SummarySection
import app.localization2.OrderStrings

/**
 * The price rows of an order (subtotal, delivery, total) under their own title.
 */
class PriceDetailSection(ctx: Context) : SummarySection(ctx) {

    override val title: String?
        get() = OrderStrings.getString("priceDetails", "Price Details")
}
