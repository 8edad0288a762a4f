/*
 * Sends the password change on the view model's coroutine scope, showing Loading during the call
 * and Data after every result branch.
 */
package com.velroren.android.ui.screen.setting.password

import app.account.AccountViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.navigation.ViewState
import app.result.ApiResult

fun AccountViewModel.requestSetPassword(currentPassword: String?, newPassword: String) {
    viewModelScope.launch {

        updateState(ViewState.Loading)
        // A null current password, used when the account has none yet, is sent as an empty string.
        when (val result = userRepository.updatePhone(currentPassword.orEmpty(), newPassword)) {
            is ApiResult.Data -> {
                // Only a result carrying a profile emits loginEvents, which the dialog turns into
                // the success prompt; Empty and ApiError give no feedback.
                result.data.profile?.also {
                    loginEvents.setValue(it)
                }
            }
            is ApiResult.Empty, is ApiResult.ApiError -> {}
            is ApiResult.NetworkError -> showError(errorMessage)
        }
        updateState(ViewState.Data)
    }
}
