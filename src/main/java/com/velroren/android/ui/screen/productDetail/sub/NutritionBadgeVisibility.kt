/*
 * Adapts a Boolean callback to toggle the section's nutrition fact image; INVISIBLE keeps its
 * layout space while it is hidden.
 */
package com.velroren.android.ui.screen.productDetail.sub

import android.view.View

class NutritionBadgeVisibility(private val view: ProductNutritionSectionView) : (Boolean) -> Unit{
    override fun invoke(visible: Boolean) {
        view.nutritionFactImageView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
