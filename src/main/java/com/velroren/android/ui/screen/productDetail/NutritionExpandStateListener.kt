/*
 * Relays each expand or collapse of the nutrition section, with its view and new state, to
 * ProductDetailView.resetOtherSections.
 */
package com.velroren.android.ui.screen.productDetail

import android.view.View

internal class NutritionExpandStateListener(
    private val productDetailView: ProductDetailView
) : (View, Boolean) -> Unit {
    override fun invoke(view: View, isExpand: Boolean) {
        ProductDetailView.resetOtherSections(productDetailView, view, isExpand)
    }

}
