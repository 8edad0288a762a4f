/*
 * Builds the package detail screen model: a header item, then one counted item per sku, plus a
 * running total. toUiModel creates the sku items first, computes the starting total, then wires
 * each item's count callback to recompute the total and report it through onPriceChanged.
 * calculateTotal reads each UiSku's mutable count, so a caller must set count before invoking
 * onCountChanged; the listener ignores the count it receives.
 */
package com.velroren.android.ui.screen.subscription.detail.core

import com.velroren.android.core.product.UiPrice
import com.velroren.android.entity.model.Package
import com.velroren.android.entity.model.Sku
import locale.AppLocale
import pricing.toUiPrice

data class UIPackageDetail(
    val model: Package.Detail,
    val items: List<Item>,
    var totalPrice: UiPrice
) {
    var onPriceChanged: ((UiPrice) -> Unit)? = null
    /**
     * Defaults to the first delivery duration, or null when the model has none.
     */
    var durationDelivery: Package.Detail.DurationDelivery? = model.durationDelivery.firstOrNull()

    sealed class Item {
        class UiSku(
            val model: Package.Detail.Sku,
            val uiPrice: UiPrice,
            var count: Int,
            val onCountChanged: ((count: Int) -> Unit)
        ) : Item() {
            val price: UiPrice get() = uiPrice

            /**
             * Equality, hashCode and toString cover model, uiPrice and count but not
             * onCountChanged, so items that differ only in callback compare equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as UiSku

                if (model != other.model) return false
                if (uiPrice != other.uiPrice) return false
                if (count != other.count) return false

                return true
            }

            override fun hashCode(): Int {
                var result = model.hashCode()
                result = 31 * result + uiPrice.hashCode()
                result = 31 * result + count
                return result
            }

            override fun toString(): String =
                "UiSku(model=$model, uiPrice=$uiPrice, count=$count)"
        }

        data class Header(
            val uiPrice: UiPrice,
            val name: String,
            val description: String
        ) : Item() {
            val price: UiPrice get() = uiPrice
        }
    }
}

/**
 * Only sku items count; the header is skipped. Example: price 10 × 2 plus price 5 with oldPrice 8
 * × 1 gives price 25 and oldPrice 20 + 8 = 28.
 */
fun List<UIPackageDetail.Item>.calculateTotal(): Sku.Price {
    val price =
        this.filterIsInstance<UIPackageDetail.Item.UiSku>()
            .sumOf { uiSku -> uiSku.model.price.price * uiSku.count }
    val oldPrice = this.filterIsInstance<UIPackageDetail.Item.UiSku>()
        .sumOf { uiSku -> (uiSku.model.price.oldPrice ?: uiSku.model.price.price) * uiSku.count }
    val isVat = this.any { it is UIPackageDetail.Item.UiSku && it.model.price.vat }
    // The old price is kept only when it exceeds the price; VAT is flagged if any sku has it.
    return Sku.Price(price, if (oldPrice > price) oldPrice else null, isVat, null)
}

fun Package.Detail.toUiModel(appLocale: AppLocale): UIPackageDetail {
    // The sku callbacks are created before the model exists, so they forward through this reference.
    var countListener: ((Int) -> Unit)? = null
    val uiSkus = skus.map { sku ->
        UIPackageDetail.Item.UiSku(
            sku,
            sku.price.toUiPrice(appLocale),
            sku.min,
            onCountChanged = { count ->
                countListener?.invoke(count)
            }
        )
    }
    val items = buildList<UIPackageDetail.Item> {
        // The header shows the package's own price, which the total never includes.
        add(UIPackageDetail.Item.Header(price.toUiPrice(appLocale), name, description))
        addAll(uiSkus)
    }
    val uiModel = UIPackageDetail(
        model = this,
        items = items,
        totalPrice = uiSkus.calculateTotal().toUiPrice(appLocale)
    )
    // Set only after uiModel exists; count changes before this point do nothing.
    countListener = {
        uiModel.totalPrice = uiModel.items.calculateTotal().toUiPrice(appLocale)
        uiModel.onPriceChanged?.invoke(uiModel.totalPrice)
    }
    return uiModel
}
