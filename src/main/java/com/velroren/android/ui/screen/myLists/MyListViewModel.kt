package com.velroren.android.ui.screen.myLists

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.myLists.core.MyListScreenArgs
import com.velroren.android.ui.screen.myLists.sub.MyListTab
import kotlinx.coroutines.launch
import app.result.ApiResult
import app.shoplist.ShoppingListRepository
import app.navigation.ViewState
import ui.base.StageStateViewModel

class MyListViewModel(
    val myListsManager: ShoppingListRepository,
    val analytics: Analytics,
    val requirements: MyListScreenArgs.Requirements,
    val networkErrorMsg: String,
    val currentSource: Source
) : StageStateViewModel() {

    val listItemsEvent: SingleEventLiveData<List<ListItem>> = SingleEventLiveData()
    val deepLinkUriEvent: SingleEventLiveData<Uri> = SingleEventLiveData()
    val tabsEvent = SingleEventLiveData<List<MyListTab>>()

    /**
     * Stays null until the first Data response, then holds the latest list, even an empty one.
     */
    var pickedItems: List<ListItem>? = null

    init {

        // A deep link is used only when a share hash comes with it. The state stays Loading, and
        // lists are not requested here.
        if (requirements.deepLink != null && requirements.shareHash != null) {
            updateState(ViewState.Loading)
            deepLinkUriEvent.postValue(requirements.deepLink)
        } else {
            requestLists()
        }
    }

    /**
     * In this method, we first request my lists. On
     * success, we check the response list size.
     * On an empty list, we update the view state and return;
     * otherwise we post on listItemsEvent the returned
     * list and update the view state to Data.
     */
    /**
     * Shows only the lists of the chosen tab, from the lists last loaded: shared lists are the
     * ones shared with the user, saved lists the ones the user shares.
     */
    fun selectListTab(tab: MyListTab) {
        val items = pickedItems ?: return
        listItemsEvent.postValue(
            when (tab) {
                MyListTab.ALL -> items
                MyListTab.PERSONAL -> items.filter { !it.shared && !it.saved }
                MyListTab.SHARED_WITH_ME -> items.filter { it.shared }
                MyListTab.SHARED_BY_ME -> items.filter { it.saved }
            }
        )
    }

    fun requestLists() {
        viewModelScope.launch {
            updateState(ViewState.Loading)

            myListsManager.getItems().apply {
                when {
                    this is ApiResult.Data -> {
                        pickedItems = data.items

                        // Tabs are posted on every Data response, including an empty list, so they
                        // still appear in the Empty state.
                        tabsEvent.postValue(
                            listOf(
                                MyListTab.ALL,
                                MyListTab.PERSONAL,
                                MyListTab.SHARED_WITH_ME,
                                MyListTab.SHARED_BY_ME
                            )
                        )

                        // Returning here means observers never get an empty list on
                        // listItemsEvent. They see only the Empty state.
                        if (data.items.isEmpty()) {
                            updateState(ViewState.Empty)
                            return@launch
                        }

                        listItemsEvent.postValue(data.items)
                        updateState(ViewState.Data)
                    }
                    // An Empty result also gives the Empty state, but it leaves pickedItems and
                    // the tabs untouched.
                    this is ApiResult.Empty -> updateState(ViewState.Empty)
                    this is ApiResult.ApiError -> {
                        updateState(ViewState.ApiError(message))
                    }
                    this is ApiResult.NetworkError -> {
                        updateState(ViewState.NetworkError)
                    }
                }
            }
        }
    }

}
