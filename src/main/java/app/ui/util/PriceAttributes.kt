package app.ui.util

import app.ui.AttributedStringBuilder
import app.ui.AttributedStringBuilder.Attribute
import com.velroren.android.core.product.UiPrice
import com.velroren.android.ui.view.Typography

/**
 * The price in one typography: currency and amount (the currency after the amount for a
 * right-to-left price), then the old price struck through when there is a discount.
 */
fun UiPrice.Value.toMultipleAttrBuilder(typography: Typography): AttributedStringBuilder =
    AttributedStringBuilder().apply {
        appendPrice(isRTL, currency, Attribute(typography), formattedCurrent, Attribute(typography))
        if (hasDiscount && formattedOld != null) {
            append(" ", Attribute(typography))
            appendPrice(isRTL, currency, Attribute(typography, isStroke = true), formattedOld, Attribute(typography, isStroke = true))
        }
    }
