package com.velroren.android.ui.screen.login

import viewmodel.LoginBottomSheetDialogViewModel
import app.navigation.ViewState
import app.result.ApiResult

suspend fun LoginBottomSheetDialogViewModel.requestLogin(mobileNumber: String, password: String) {
    updateState(ViewState.Loading)
    // The password argument is passed to updateName as otp.
    when (val result = userRepository.updateName(
        mobileNumber = mobileNumber, otp = password,
    )) {
        is ApiResult.Data -> {
            // isNew is left to trackLogin's default; the welcome message gets false.
            analytics.trackLogin(from)
            postWelcomeMessage(false, result.data.profile)
            alertEvent.post(Unit)
        }
        ApiResult.Empty -> {
        }
        is ApiResult.ApiError -> {

        }
        is ApiResult.NetworkError -> {
            showError(networkErrorMsg)
        }
    }
    // Reached after every result branch, clearing the loading state.
    updateState(ViewState.Empty)
}
