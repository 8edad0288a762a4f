/*
 * A horizontal row with a single-line title at the start and a price label at the end. Assigning
 * price stores the value and renders it into the label. A current amount of zero shows the
 * localized free text. Any other amount is built as an attributed string: an optional old price
 * whose currency part is struck through, a space, then the current price.
 */
package pricedisplay

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.velroren.android.core.product.UiPrice
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.localization2.AppColors
import app.localization2.SharedStrings
import org.koin.core.component.KoinComponent
import app.ui.util.appendPrice
import app.ui.AppTextView
import app.ui.AttributedStringBuilder
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import styling.setAttributedText
import styling.setTypography

class PriceView(context: Context) : LinearLayout(context), KoinComponent {

    /**
     * The title uses the active tab colour at M12 and is ellipsized, so long titles stay on one
     * line.
     */
    val titleView = AppTextView(context).apply {
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        setTypography(Typography.M12)
        setSingleLineEllipsis()
    }

    /** The title's view (as [titleView]). */
    @JvmField
    val titleTextView: AppTextView = titleView

    val priceView = AppTextView(context).apply {
        setTypography(Typography.M16)
        setSingleLineEllipsis()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The title is added first, which puts it at the start of the row with the price after it.
        addView(titleView, LinearParams.weightWrapHeight())
        addView(priceView, LinearParams.wrapContent())
    }

    /** The price shown; setting one binds it (see [bindPrice]). */
    var price: UiPrice? = null
        set(value) {
            // Assigning null only stores the value; the label keeps whatever text it showed last.
            field = value
            value?.let { bindPrice(it) }
        }

    internal fun bindPrice(price: UiPrice) {
        // Only an exact 0.0 counts as free, so an amount such as 0.001 goes through the formatted
        // path.
        val isFree = price.value.current == 0.0

        priceView.apply {
            if (isFree) {
                text = SharedStrings.getString("free", "Free")
            } else {
                setAttributedText(AttributedStringBuilder().apply {
                    price.value.run {
                        // The old price is shown only when it differs from the current one
                        if (formattedOld != null && formattedOld != formattedCurrent) {
                            // The old amount is drawn in B12 silver. Its currency part uses the
                            // same attributes plus a line-through.
                            val oldAttributes = AttributedStringBuilder.Attribute(
                                typography = Typography.B12, color = AppColors.TabColors.TAB_SILVER
                            )
                            appendPrice(
                                isRTL = isRTL,
                                currency = currency,
                                currentAttr = oldAttributes,
                                formattedCurrent = formattedOld,
                                currencyAttr = AttributedStringBuilder.Attribute.withLineThrough(oldAttributes)
                            )
                            // A plain space with no attributes separates the old price from the
                            // current one.
                            append2(" ", null)
                        }

                        // The current amount is drawn in B12 and its currency in the larger B16,
                        // so the currency stands out next to the number.
                        appendPrice(isRTL = isRTL,
                            currency = currency,
                            currentAttr = AttributedStringBuilder.Attribute(typography = Typography.B12),
                            formattedCurrent = formattedCurrent,
                            currencyAttr = AttributedStringBuilder.Attribute(typography = Typography.B16)
                        )
                    }
                })
            }
        }
    }
}
