/*
 * Logs in with a mobile number and password; the password is sent to userRepository.updateName as
 * otp. A Data result records the login, posts the welcome message with false and fires alertEvent.
 */
package com.velroren.android.ui.screen.login

import app.login.sheet.LoginViewModel
import app.login.sheet.LoginViewModel.Companion.postWelcomeMessage
import app.navigation.ViewState
import app.result.ApiResult

suspend fun LoginViewModel.requestLogin(mobileNumber: String, password: String) {
    updateState(ViewState.Loading)
    when (val result = userRepository.updateName(
        mobileNumber = mobileNumber, otp = password,
    )) {
        is ApiResult.Data -> {
            analytics.trackLogin(from)
            postWelcomeMessage(false, result.data.profile)
            alertEvent.setValue(Unit)
        }
        is ApiResult.Empty -> {
        }
        is ApiResult.ApiError -> {

        }
        is ApiResult.NetworkError -> {
            showError(networkErrorMsg)
        }
    }
    // Runs for every result, so Empty and ApiError, which show nothing, still end the loading
    // state.
    updateState(ViewState.Empty)
}
