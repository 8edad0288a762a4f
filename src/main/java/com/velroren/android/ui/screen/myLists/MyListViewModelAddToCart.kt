/*
 * Adds a list's items to the cart through the repository, showing Loading during the call. For
 * data results it records analytics for addable products and posts a success or failure message
 * based on anyAdded.
 */
package com.velroren.android.ui.screen.myLists

import androidx.lifecycle.viewModelScope
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.entity.model.ListItem
import kotlinx.coroutines.launch
import app.localization2.MyListsStrings
import app.result.ApiResult
import app.navigation.ViewState

fun MyListViewModel.addToCart(item: ListItem) {
    viewModelScope.launch {
        updateState(ViewState.Loading)

        val response = myListsManager.addAllToCart(item)

        // Only a network failure posts a message here; ApiError and Empty results post nothing.
        if(response is ApiResult.NetworkError){
            postError(networkErrorMsg)
        }

        if (response is ApiResult.Data) {
            val data = response.data

            // Products whose default SKU has a zero buy limit are left out, so three products with
            // one such SKU yield two tracking calls.
            data.products.filter { it.findDefaultSku().isBuyLimitZero
                        .not()
            }.forEach {
                analytics.trackSkuAdded(it.findDefaultSku(),1, Analytics.AnalyticsFrom.MyList)
            }

            when {
                data.anyAdded -> {
                    postSuccess(MyListsStrings.getString("possibleAddedCart",
                        "All possible items were added to your cart!"))
                }

                else -> postError(MyListsStrings.getString("nothingAdded",
                    "Sorry, Looks like we couldn't add anything to your cart!"))
            }
        }

        // Reached for every result kind, replacing the Loading state set above.
        updateState(ViewState.Data)
    }
}
