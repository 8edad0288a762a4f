/*
 * Holds a product price ready for display. It carries the raw amounts, locale-formatted strings,
 * text direction, currency and an optional badge. The secondary constructor derives every Value
 * field from the prices and the app locale. Both classes are Parcelable.
 */
package com.velroren.android.core.product

import android.os.Parcelable
import com.velroren.android.entity.model.Sku
import kotlinx.parcelize.Parcelize
import locale.AppLocale
import pricing.toPriceString

@Parcelize
data class UiPrice(
    val value: Value,
    val badge: Sku.Price.Badge?
) : Parcelable {

    /**
     * hasDiscount needs an original strictly above current. With current 80 and original 100 it is
     * true; with original 80 it is false. A null original leaves formattedOld null and hasDiscount
     * false.
     */
    constructor(
        current: Double,
        original: Double?,
        isVatIncluded: Boolean,
        badge: Sku.Price.Badge?,
        currentAppLocale: AppLocale
    ) : this(
        value = Value(
            current = current,
            old = original,
            isRTL = currentAppLocale.language.isRTL,
            currency = currentAppLocale.currency,
            formattedCurrent = current.toPriceString(
                currentAppLocale.country.decimals,
                currentAppLocale.language.identifier
            ),
            formattedOld = original?.toPriceString(
                decimals = currentAppLocale.country.decimals,
                locale = currentAppLocale.language.identifier
            ),
            hasDiscount = original != null && original > current,
            isVatIncluded = isVatIncluded
        ),
        badge = badge
    )

    /**
     * old stays set even when it is not above current, so callers should check hasDiscount rather
     * than old != null.
     */
    @Parcelize
    data class Value(
        val current: Double,
        val old: Double?,
        val isRTL: Boolean,
        val currency: String,
        val formattedCurrent: String,
        val formattedOld: String?,
        val hasDiscount: Boolean,
        val isVatIncluded: Boolean,
    ) : Parcelable {
        // The names the package screens read.
        val amount: String get() = formattedCurrent
        // Null when no original price was given.
        val oldAmount: String? get() = formattedOld

        /**
         * Whether the currency shows first (on the left): in a right-to-left price, where it comes
         * after the amount in the text (see AttributedStringBuilder.appendPrice).
         */
        val currencyFirst: Boolean get() = isRTL
    }
}
