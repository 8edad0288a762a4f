package com.velroren.android.ui.screen.login

import viewmodel.LoginBottomSheetDialogViewModel
import app.navigation.ViewState
import app.result.ApiResult

suspend fun LoginBottomSheetDialogViewModel.requestForgotPassword(email: String) {
    updateState(ViewState.Loading)
    when (userRepository.deleteAccount(
        email = email,
    )) {
        is ApiResult.Data -> {
        }
        ApiResult.Empty -> {
            // Only an Empty result posts messageEvent; a Data result ends silently.
            messageEvent.post(Unit)
        }
        is ApiResult.ApiError -> {
            // No-op
        }
        is ApiResult.NetworkError -> {
            showError(networkErrorMsg)
        }
    }
    // Reached after every result branch, clearing the loading state.
    updateState(ViewState.Empty)
}
