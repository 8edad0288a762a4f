/*
 * Builds a UiProduct from a product by wrapping each SKU with a single-piece price and the given
 * notify listener.
 */
package com.velroren.android.core.product

import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import locale.AppLocale
import app.notify.SkuNotifier.NotifyChange
import pricing.toUiPrice

fun Product.toUiProduct(
  currentAppLocale: AppLocale,
  skuNotifyListener: ((Sku, Boolean, (Boolean) -> Unit) -> Unit)?,
): UiProduct {
  return UiProduct(
    model = this,
    skus = skus.map { sku ->
      UiSku(
        model = sku,
        uiPrice = sku.price.toUiPrice(currentAppLocale, count = 1),
        setNotifyClickListener = skuNotifyListener,
        willNotify = sku.willNotify ?: false,
        isBuyLimitZero = sku.isBuyLimitZero
      )
    }
  )
}

fun UiProduct.applyNotifyUpdate(change: NotifyChange) {
  // Only the default SKU receives the change, and it ignores changes whose SKU id differs.
  defaultUiSku.applyNotifyUpdate(change)
}
