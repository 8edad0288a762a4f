/*
 * Pairs a Package with its UiPrice and derives display values for one list cell: badge colors
 * parsed from the badge strings, and a products summary line.
 */
package com.velroren.android.ui.screen.subscription.list.core

import android.graphics.Color
import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.Package
import app.localization2.SubscriptionStrings

data class UIPackage(
    val model: Package,
    val uiPrice: UiPrice
) {
    val extraProductCount = model.skus.size - 3
    /**
     * A null badge or an unparsable string makes parseColor throw, and runCatching turns that into
     * the fallback color instead of a crash.
     */
    val badgeColor = kotlin.runCatching {
        android.graphics.Color.parseColor(model.badge?.textColor)
    }.getOrElse { Color.BLACK }
    val badgeTextColor = kotlin.runCatching {
        android.graphics.Color.parseColor(model.badge?.backgroundColor)
    }.getOrElse { Color.WHITE }

    val productsText: String
        get() = with(model.skus) {
            // Four or more SKUs name only the first three, joined by bare commas, plus a count
            // suffix; for example, 6 SKUs give extraProductCount 6 - 3 = 3, so "and +3 products".
            when {
                size == 4 -> {
                    "${get(0).name},${get(1).name},${get(2).name} ${
                        SubscriptionStrings.getString("oneMoreProduct", "and +1 product")
                    }"
                }

                size > 4 -> {
                    "${get(0).name},${get(1).name},${get(2).name} ${
                        SubscriptionStrings.getString("moreProducts", "and +[Count] products")
                            .replace("[Count]", (extraProductCount).toString())
                    }"
                }

                else -> joinToString { it.name }
            }
        }
}
