/*
 * Passes the selected products' ids to reorderItems for the current list, between the Loading and
 * Data states, and refreshes products when the call returns Data.
 */
package com.velroren.android.ui.screen.norbeVik

import app.navigation.ViewState
import app.norbevik.NorbeVikViewModel
import app.result.ApiResult
import com.velroren.android.entity.model.Product

internal suspend fun NorbeVikViewModel.removeListFromList(selectedProducts: List<Product>) {
    updateState(ViewState.Loading)
    // The ids keep the order of selectedProducts, so products 7 then 3 give [7, 3].
    val newList = selectedProducts.map { it.id }.toIntArray()
    when (val result = myListsManager.reorderItems(listItem, newList)) {
        is ApiResult.Data -> {
            resetProducts()
            // This runs only after resetProducts returns, and only on Data.
            notifyMeState.value = Unit
        }
        is ApiResult.ApiError -> {}
        is ApiResult.Empty -> {}
        is ApiResult.NetworkError -> postError(this@removeListFromList.sourceKey)
    }
    updateState(ViewState.Data)
}
