package pricing

import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.Sku
import locale.AppLocale
import java.text.DecimalFormat

/**
 * formatNumber takes no account of languageIdentifier; the pattern alone sets the output.
 */
object PriceUtils {

    @JvmStatic
    fun formatNumber(value: Double, digits: Int, languageIdentifier: String): String {
        val pattern = buildString {
            append("#,##0")
            // With digits = 2 the pattern is "#,##0.00"; with 0 no fraction part is added.
            if (digits != 0) append(".").apply { repeat(digits) { append("0") } }
        }
        return DecimalFormat(pattern).format(value)
    }

    @JvmStatic
    fun Sku.Price.toUiPrice(currentAppLocale: AppLocale, quantity: Int): UiPrice {
        // Price 2.5 with quantity 3 gives 7.5; a null old price stays null.
        val price = price * quantity
        val old = oldPrice?.times(quantity)
        return UiPrice(
            price, old, vat, badge, currentAppLocale
        )
    }
}

/** The price of count items for the locale; see [PriceUtils.toUiPrice]. */
fun Sku.Price.toUiPrice(appLocale: AppLocale, count: Int = 1): UiPrice =
    with(PriceUtils) { toUiPrice(appLocale, count) }

/** The amount with exactly decimals fraction digits; see [PriceUtils.formatNumber]. */
fun Double.toPriceString(decimals: Int, locale: String): String = PriceUtils.formatNumber(this, decimals, locale)
