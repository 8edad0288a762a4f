package com.velroren.android.ui.screen.myLists.more.rename

import androidx.lifecycle.viewModelScope
import app.navigation.ViewState
import app.rename.ListRenameViewModel
import app.result.ApiResult
import kotlinx.coroutines.launch

/**
 * Renames the list; only a successful call posts the new name, which closes the dialog.
 */
fun ListRenameViewModel.requestRename(listId: Int, newName: String) {
    viewModelScope.launch {
        updateState(ViewState.Loading)
        when (val result = userRepository.findListItem(listId, newName)) {
            is ApiResult.Data -> messages.postValue(newName)
            is ApiResult.ApiError -> result.message?.let { showError(it) }
            is ApiResult.NetworkError -> showError(networkErrorMsg)
            is ApiResult.Empty -> {}
        }
        updateState(ViewState.Data)
    }
}
