/*
 * Adds the view model's list to the cart while showing Loading, tracks each added product with
 * quantity 1, and posts a success or error message based on the result.
 */
package com.velroren.android.ui.screen.norbeVik

import app.localization2.MyListsStrings
import app.navigation.ViewState
import app.norbevik.NorbeVikViewModel
import app.result.ApiResult
import com.velroren.android.core.analytics.Analytics

internal suspend fun NorbeVikViewModel.addAllToList() {
    updateState(ViewState.Loading)
    // A network error posts an error keyed by sourceKey, and any other non-Data result posts no
    // message.
    when(val result = myListsManager.addAllToCart(listItem)) {
        is ApiResult.NetworkError -> postError(sourceKey)
        is ApiResult.Data -> {
            // products whose default SKU has a zero buy limit are not tracked
            result.data.products.filterNot { it.findDefaultSku().isBuyLimitZero }
                .forEach {
                    analytics.trackSkuAdded(it.findDefaultSku(), 1, Analytics.AnalyticsFrom.MyList)
                }
            // anyAdded picks the message, so even one added item counts as success.
            if (result.data.anyAdded)
                postSuccess(MyListsStrings.getString("possibleAddedCart", "All possible items were added to your cart!"))
            else
                postError(MyListsStrings.getString("nothingAdded", "Sorry, Looks like we couldn't add anything to your cart!"))
        }
        else -> {}
    }
    // Reached after every result branch, so Loading is always replaced by Data once the call
    // returns.
    updateState(ViewState.Data)
}
