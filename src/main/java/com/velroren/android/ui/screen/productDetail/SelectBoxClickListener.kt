/*
 * Handles a box-selection click by passing the chosen detailed SKU to
 * ProductDetailView.updatePrice with animation turned on.
 */
package com.velroren.android.ui.screen.productDetail

import com.velroren.android.core.product.UiSku

internal class SelectBoxClickListener(
    private val productDetailView: ProductDetailView
) : (UiSku.DetailedUiSku) -> Unit {
    override fun invoke(sku: UiSku.DetailedUiSku) {
        productDetailView.updatePrice(
            sku = sku,
            animate = true
        )
    }
}
