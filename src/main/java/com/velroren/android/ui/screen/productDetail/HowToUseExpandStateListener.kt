/*
 * Relays each expand or collapse of the how-to-use section, with its view and new state, to
 * ProductDetailView.collapseOtherSections.
 */
package com.velroren.android.ui.screen.productDetail

import android.view.View

internal class HowToUseExpandStateListener(
    private val productDetailView: ProductDetailView
) : (View, Boolean) -> Unit {
    override fun invoke(view: View, isExpanded: Boolean) {
        ProductDetailView.collapseOtherSections(productDetailView, view, isExpanded)
    }
}
