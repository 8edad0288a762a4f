/*
 * Relays each expand or collapse of the recipe section, with its view and new state, to
 * ProductDetailView.collapseOtherSections.
 */
package com.velroren.android.ui.screen.productDetail

import android.view.View

internal class RecipeExpandStateListener(
    private val productDetailView: ProductDetailView
) : (View, Boolean) -> Unit {
    override fun invoke(view: View, isExpand: Boolean) {
        ProductDetailView.collapseOtherSections(productDetailView, view, isExpand)
    }
}
