package com.velroren.android.ui.view.cellView

import com.velroren.android.core.product.UiProduct
import com.velroren.android.core.product.UiSku

/**
 * The SKU a cell shows as chosen: the detail screen's selected SKU, else the product's default SKU.
 */
fun UiProduct.findSelectedSku(): UiSku =
    (this as? UiProduct.DetailedUiProduct)?.selectedUiSku ?: defaultUiSku
