/*
 * Handles a SKU-selection click by passing the chosen detailed SKU to ProductDetailView.bindSku
 * with animation turned on.
 */
package com.velroren.android.ui.screen.productDetail

import com.velroren.android.core.product.UiSku

internal class SelectSkuClickListener(
    private val productDetailView: ProductDetailView
) : (UiSku.DetailedUiSku) -> Unit {

    override fun invoke(sku: UiSku.DetailedUiSku) {
        productDetailView.bindSku(
            sku = sku,
            animate = true
        )
    }
}
