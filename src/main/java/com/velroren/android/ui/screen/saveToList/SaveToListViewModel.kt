/*
 * Loads list items for an account id from ShoppingListRepository and exposes them through
 * listItems and the inherited view state. init starts the first load, and add and remove calls
 * report through handleResult, which maps each ApiResult to a ViewState. Every request sets
 * Loading before its outcome.
 */
package com.velroren.android.ui.screen.saveToList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.StateViewModel
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.ListItem
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.result.ApiResult
import app.shoplist.ShoppingListRepository
import app.navigation.ViewState

class SaveToListViewModel(
    private val accountId: Int,
    private val myListsManager: ShoppingListRepository
) : StateViewModel() {

    /**
     * This job is the parent of add and remove coroutines, and once onCleared cancels it,
     * ensureActive in those methods throws CancellationException.
     */
    private val scope = SupervisorJob()

    val listItems = MutableLiveData<List<ListItem.Product>>()

    // Set once an add or remove request has returned data
    var loaded: Boolean = false

    init {
        requestItems()
    }

    /**
     * An empty Data result switches to Empty without touching listItems, so observers keep the
     * previous list: a result with 0 items after one with 3 still shows those 3 in the LiveData.
     */
    private fun handleResult(apiResult: ApiResult<ItemContainer<ListItem.Product>>) {
        when (apiResult) {
            is ApiResult.Data -> {
                loaded = true

                if (apiResult.data.items.isEmpty()) {
                    updateState(ViewState.Empty)
                } else {
                    listItems.value = apiResult.data.items
                    updateState(ViewState.Data)
                }
            }

            is ApiResult.Empty -> {
                updateState(ViewState.Empty)
            }

            is ApiResult.ApiError -> {
                updateState(ViewState.ApiError(apiResult.message))
            }

            is ApiResult.NetworkError -> {
                updateState(ViewState.NetworkError)
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }

    /**
     * The result mapping matches handleResult except that loaded is not set, so a plain reload
     * never marks the model as loaded.
     */
    fun requestItems() {
        viewModelScope.launch {
            updateState(ViewState.Loading)

            when (val apiResult = myListsManager.loadProduct(accountId)) {
                is ApiResult.Data -> {
                    if (apiResult.data.items.isEmpty()) {
                        updateState(ViewState.Empty)
                    } else {
                        listItems.value = apiResult.data.items
                        updateState(ViewState.Data)
                    }
                }

                is ApiResult.Empty -> {
                    updateState(ViewState.Empty)
                }

                is ApiResult.ApiError -> {
                    updateState(ViewState.ApiError(apiResult.message))
                }

                is ApiResult.NetworkError -> {
                    updateState(ViewState.NetworkError)
                }
            }
        }
    }

    fun requestAddToList(item: ListItem) {
        scope.ensureActive()

        // Passing the job replaces viewModelScope's own job as parent, so cancelling scope cancels
        // this coroutine.
        viewModelScope.launch(scope) {
            updateState(ViewState.Loading)

            handleResult(myListsManager.updateItem(item, accountId))
        }
    }

    fun requestRemoveFromList(item: ListItem) {
        scope.ensureActive()

        viewModelScope.launch(scope) {
            updateState(ViewState.Loading)

            // reorderItems takes the id wrapped in a one-element array.
            handleResult(myListsManager.reorderItems(item, intArrayOf(accountId)))
        }
    }
}
