/*
 * Adds the chosen products to the cart, posts a success message, tracks each product with quantity
 * 1, then signals notifyMeState.
 */
package com.velroren.android.ui.screen.norbeVik

import app.localization2.MyListsStrings
import app.norbevik.NorbeVikViewModel
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.entity.model.Product

internal suspend fun NorbeVikViewModel.addListToCart(selectedProducts: List<Product>) {
    myListsManager.addListToCart(selectedProducts)
    // The success message is posted before tracking, whatever addListToCart does.
    postSuccess(MyListsStrings.getString("allAddedCart", "All selected items were added to your cart!"))
    selectedProducts.forEach {
        analytics.trackSkuAdded(it.findDefaultSku(), 1, Analytics.AnalyticsFrom.MyList)
    }
    // The Unit value carries no data and only acts as a signal to notifyMeState's observers.
    notifyMeState.value = Unit
}
