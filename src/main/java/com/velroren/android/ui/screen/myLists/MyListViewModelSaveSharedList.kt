/*
 * Looks up a shared list by its share hash and, if data comes back, posts navigation to that
 * list's products screen.
 */
package com.velroren.android.ui.screen.myLists

import androidx.lifecycle.viewModelScope
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.screen.norbeVik.core.NorbeVikScreenArgs
import kotlinx.coroutines.launch
import navigation.ProductsOfListNavAction
import app.result.ApiResult

fun MyListViewModel.saveSharedList(shareHash: String) {
    viewModelScope.launch {
        myListsManager.findItem(shareHash).let {
            if (it is ApiResult.Data) {
                val args = NorbeVikScreenArgs(
                    currentSource,
                    NorbeVikScreenArgs.Requirements(
                        listItem = it.data as ListItem
                    )
                )
                postEvent(ProductsOfListNavAction(args))
            }
        }
        // Reloads the lists in the same coroutine after the lookup, whatever its result.
        requestLists()
    }
}
