/*
 * Turns independent SKUs into display objects with per-box prices, splits a piece quantity
 * greedily into whole boxes, and applies notification changes to a matching SKU. allocateBoxes
 * drives the quantity text and the pricing in UiSku.
 */
package com.velroren.android.core.product

import com.velroren.android.core.product.UiSku.IndependentUiSku
import com.velroren.android.core.product.UiSku.UiBox
import com.velroren.android.entity.model.Sku
import locale.AppLocale
import app.notify.SkuNotifier.NotifyChange
import pricing.toUiPrice

// Fills the quantity with as many of the largest boxes as fit, then splits the rest over the remaining boxes.
fun allocateBoxes(quantity: Int, boxes: List<UiBox>): Map<UiBox, Int> {
  // Picks the box with the most pieces, and the filter below drops every box equal to it, so the
  // recursion ends when no boxes remain. Example: 25 pieces over boxes of 10 and 3 gives two of
  // the 10 box, then 5 over the 3 box gives one, and 2 pieces stay unassigned.
  val leastVolumeBox = boxes.maxByOrNull { it.model.count } ?: return emptyMap()
  val possibleNumberOfMaxBox = quantity / leastVolumeBox.model.count
  val leftQuantity = quantity % leastVolumeBox.model.count

  return LinkedHashMap<UiBox, Int>().apply {
    putAll(allocateBoxes(leftQuantity, boxes.filter { it != leastVolumeBox }))
    if (possibleNumberOfMaxBox > 0) put(leastVolumeBox, possibleNumberOfMaxBox)
  }
}


fun Sku.Independent.toUiSku(appLocale: AppLocale): IndependentUiSku {
  return IndependentUiSku(
    independent = this,
    independentPrice = price.toUiPrice(appLocale, count = 1),
    boxes = boxes.map { model ->
      UiBox(
        model = model,
        uiPrice = model.price.toUiPrice(appLocale, count = model.count)
      )
    },
    appLocale,
    null
  )
}

fun UiSku.applyNotifyUpdate(change: NotifyChange) {
  // Changes for any other SKU id are ignored; a match sets the status, clears the pending request
  // and tells the listener.
  if (change.sku.id != model.id) return
  notifyStatus = if (change.willNotify) UiSku.NotifyStatus.WILL_NOTIFY else UiSku.NotifyStatus.WONT_NOTIFY
  notifyRequested = false
  notifyStatusChangedListener?.invoke()
}
