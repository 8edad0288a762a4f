/*
 * Builds styled price text from a Sku.Price and the current LocationStore. formatPrice formats the
 * current and old amounts with the country's decimals. Each PriceStyle then picks the typography
 * and order, calling appendPrice to join the currency code and amount in the direction the store
 * gives. formatAmount builds a DecimalFormat pattern from the decimal count.
 */
package app.ui.util

import app.country.manager.LocationStore
import app.localization2.AppColors.TabColors
import app.ui.AttributedStringBuilder
import app.ui.AttributedStringBuilder.Attribute
import com.velroren.android.core.extension.PriceStyle
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.view.Typography
import java.text.DecimalFormat

fun Sku.Price.formatPrice(
    countryManager: LocationStore,
    priceStyle: PriceStyle
): AttributedStringBuilder {
    val builder = AttributedStringBuilder()
    val amount = price
    val oldAmount = oldPrice
    val code = countryManager.code
    // Three decimals are used when the store has no country.
    val decimals = countryManager.country?.decimals ?: 3
    val amountString = formatAmount(amount, decimals)
    // The old price is kept only when it is set and differs from the current one; an old price of
    // 10.0 against a current 10.0 gives null, and every style then skips the old-price parts.
    val oldAmountString = oldAmount?.takeIf { it != amount }?.let {
        formatAmount(it, decimals)
    }
    // isRtl places the code after the amount; otherwise it comes first.
    val after = countryManager.isRtl

    // Each style appends spans to the same builder, so the order of the appends is the visual
    // order.
    when (priceStyle) {
        PriceStyle.ORDER_REVIEW -> {
            val priceAttributes = Attribute(Typography.R10)
            // Code and amount share the same attributes here.
            appendPrice(builder, after, code, priceAttributes, amountString, priceAttributes)
        }
        PriceStyle.SKU_REVIEW -> {
            val priceAttributes = Attribute(Typography.M10)
            appendPrice(builder, after, code, priceAttributes, amountString, priceAttributes)

            oldAmountString?.let {
                val oldPriceAttributes = Attribute(
                    Typography.R10,
                    TabColors.TAB_SILVER,
                    true
                )

                builder.appendSpan(" ", null)
                appendPrice(
                    builder,
                    after,
                    code,
                    oldPriceAttributes,
                    it,
                    oldPriceAttributes
                )
            }
        }
        PriceStyle.PRICE_INFO -> {
            val codeAttributes = Attribute(Typography.M12)
            val priceAttributes = Attribute(Typography.M14)
            appendPrice(builder, after, code, codeAttributes, amountString, priceAttributes)
        }
        PriceStyle.CART_TOTAL -> {
            // The old price comes first, with the line-through variant only on its amount, then a
            // space before the current price.
            oldAmountString?.let {
                val oldPriceAttributes = Attribute(Typography.B12, TabColors.TAB_SILVER)
                appendPrice(
                    builder,
                    after,
                    code,
                    oldPriceAttributes,
                    it,
                    Attribute.withLineThrough(oldPriceAttributes)
                )
                builder.appendSpan(" ", null)
            }

            val codeAttributes = Attribute(Typography.B12)
            val priceAttributes = Attribute(Typography.B16)
            appendPrice(builder, after, code, codeAttributes, amountString, priceAttributes)
        }
        PriceStyle.ADD_TO_CART -> {
            val codeAttributes = Attribute(Typography.B12)
            val priceAttributes = Attribute(Typography.B16)
            appendPrice(builder, after, code, codeAttributes, amountString, priceAttributes)

            // The old amount follows the current price after a space, without a currency code.
            oldAmountString?.let {
                builder.appendSpan(" ", null)

                val oldPriceAttributes = Attribute(
                    Typography.M14,
                    TabColors.TAB_SILVER,
                    true
                )
                builder.appendSpan(it, oldPriceAttributes)
            }
        }
        PriceStyle.PRODUCT_CELL -> {
            oldAmountString?.let {
                val oldCodeAttributes = Attribute(
                    Typography.B12,
                    TabColors.TAB_SILVER
                )
                val oldPriceAttributes = Attribute(
                    Typography.B12,
                    TabColors.TAB_SILVER,
                    true
                )
                appendPrice(builder, after, code, oldCodeAttributes, it, oldPriceAttributes)
            }

            // The line break is appended even with no old price, so the current price always sits
            // on the second line.
            builder.appendSpan("\n", null)

            val codeAttributes = Attribute(Typography.B12)
            val priceAttributes = Attribute(Typography.B16)
            appendPrice(builder, after, code, codeAttributes, amountString, priceAttributes)
        }
        // Same layout as PRODUCT_CELL, with the B10 and B12 typography.
        PriceStyle.SKU_CELL -> {
            oldAmountString?.let {
                val oldCodeAttributes = Attribute(
                    Typography.B10,
                    TabColors.TAB_SILVER
                )
                val oldPriceAttributes = Attribute(
                    Typography.B10,
                    TabColors.TAB_SILVER,
                    true
                )
                appendPrice(builder, after, code, oldCodeAttributes, it, oldPriceAttributes)
            }

            builder.appendSpan("\n", null)

            val codeAttributes = Attribute(Typography.B10)
            val priceAttributes = Attribute(Typography.B12)
            appendPrice(builder, after, code, codeAttributes, amountString, priceAttributes)
        }
        PriceStyle.PRODUCT_DETAIL -> {
            // Here the old amount has no currency code, and the line break is appended only with
            // it.
            oldAmountString?.let {
                val oldPriceAttributes = Attribute(
                    Typography.M14,
                    TabColors.TAB_SILVER,
                    true
                )
                builder.appendSpan(it, oldPriceAttributes)

                builder.appendSpan("\n", null)
            }

            val codeAttributes = Attribute(Typography.B12)
            val priceAttributes = Attribute(Typography.M16)
            appendPrice(builder, after, code, codeAttributes, amountString, priceAttributes)
        }
    }

    return builder
}

/**
 * The space takes the price attributes in both orders. With code "XYZ" and amount "1,250.500",
 * after gives "1,250.500 XYZ", otherwise "XYZ 1,250.500".
 */
fun appendPrice(
    builder: AttributedStringBuilder,
    after: Boolean,
    code: String,
    codeAttributes: Attribute,
    amountString: String,
    priceAttributes: Attribute
) {
    if (after) {
        builder.appendSpan(amountString, priceAttributes)
        builder.appendSpan(" ", priceAttributes)
        builder.appendSpan(code, codeAttributes)
    } else {
        builder.appendSpan(code, codeAttributes)
        builder.appendSpan(" ", priceAttributes)
        builder.appendSpan(amountString, priceAttributes)
    }
}

/**
 * Appends the currency and the formatted amount; for a right-to-left price the currency comes
 * after the amount (see the top-level appendPrice).
 */
@JvmName("appendLocalizedPrice")
fun AttributedStringBuilder.appendPrice(
    isRTL: Boolean,
    currency: String,
    currencyAttr: Attribute,
    formattedCurrent: String,
    currentAttr: Attribute
) = appendPrice(this, isRTL, currency, currencyAttr, formattedCurrent, currentAttr)

/**
 * Builds "#,##0" plus a point and one zero per decimal. Decimals 2 gives "#,##0.00", so 1234.5
 * formats as "1,234.50"; decimals 0 gives "#,##0" and rounds 1234.6 to "1,235". Separators follow
 * the default locale.
 */
fun formatAmount(amount: Double, decimals: Int): String {
    val formatBuilder = StringBuilder("#,##0")
    if (decimals != 0) {
        formatBuilder.append(".")
        for (i in 0 until decimals) {
            formatBuilder.append("0")
        }
    }

    val f = formatBuilder.toString()
    // A new DecimalFormat is built on every call.
    val decimalFormat = DecimalFormat(f)
    return decimalFormat.format(amount)
}

@JvmName("formatAmountOf")
fun Double.formatAmount(decimals: Int): String = formatAmount(this, decimals)

/** The same as [Sku.Price.formatPrice], with the price as the first argument. */
@JvmName("formatPriceOf")
fun formatPrice(price: Sku.Price, countryManager: LocationStore, priceStyle: PriceStyle): AttributedStringBuilder =
    price.formatPrice(countryManager, priceStyle)
