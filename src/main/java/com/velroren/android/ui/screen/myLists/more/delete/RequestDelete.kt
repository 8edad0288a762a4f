/*
 * Adds the delete request to the list view model. It runs in viewModelScope, sets a loading state
 * around the repository call, and reports the outcome through the view model's LiveData and error
 * display.
 */
package com.velroren.android.ui.screen.myLists.more.delete

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.velroren.nzcodebase.extenstions.simpleClassName
import kotlinx.coroutines.launch
import app.result.ApiResult
import app.navigation.ViewState
import app.viewmodel.ListItemViewModel as ListDeleteViewModel

fun ListDeleteViewModel.requestDelete() {
    viewModelScope.launch {
        // Every result branch returns the state to Data at the end, so the loading state never
        // stays on.
        updateState(ViewState.Loading)
        val result = userRepository.getListItemById(listItem.id)
        Log.d(result.simpleClassName, "requestDelete: $result")
        when (result) {
            is ApiResult.ApiError -> {

            }

            is ApiResult.Data -> {
                // postValue delivers the list name to the dialog's observer on the main thread.
                errorEvent.postValue(listItem.name)
            }

            is ApiResult.Empty -> {

            }

            is ApiResult.NetworkError -> {
                // A network error shows networkErrorMsg without posting errorEvent, so the dialog
                // stays open.
                showError(networkErrorMsg)
            }
        }
        updateState(ViewState.Data)
    }
}
