/*
 * Builds styled price text in two sizes from a UiPrice.Value. Both builders pass the same
 * direction flag, currency and formatted amount to appendPrice. They differ only in the typography
 * given to the currency and to the amount.
 */
package app.ui.util

import app.ui.AttributedStringBuilder
import com.velroren.android.core.product.UiPrice
import com.velroren.android.ui.view.Typography

object PriceTextBuilder {

    /**
     * Small variant: the currency is set in B10 and the amount in B12.
     */
    @JvmStatic
    internal fun buildSmallPrice(price: UiPrice.Value): AttributedStringBuilder =
        AttributedStringBuilder().apply {
            appendPrice(
                isRTL = price.isRTL,
                currency = price.currency,
                currencyAttr = AttributedStringBuilder.Attribute(
                    typography = Typography.B10
                ),
                formattedCurrent = price.formattedCurrent,
                currentAttr = AttributedStringBuilder.Attribute(
                    typography = Typography.B12
                ),
            )
        }

    /**
     * Large variant: the currency is set in B12 and the amount in B14, so each part uses a
     * different typography than in the small variant.
     */
    @JvmStatic
    internal fun buildLargePrice(price: UiPrice.Value): AttributedStringBuilder =
        AttributedStringBuilder().apply {
            appendPrice(
                isRTL = price.isRTL,
                currency = price.currency,
                currencyAttr = AttributedStringBuilder.Attribute(
                    typography = Typography.B12
                ),
                formattedCurrent = price.formattedCurrent,
                currentAttr = AttributedStringBuilder.Attribute(
                    typography = Typography.B14
                ),
            )
        }

}
