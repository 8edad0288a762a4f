/*
 * Registers a user by sending the full name, mobile number and password (as otp) to
 * userRepository.changePassword. On a Data result it records the login, posts a welcome message
 * with true and the returned profile, and fires alertEvent.
 */
package com.velroren.android.ui.screen.login

import app.login.sheet.LoginViewModel
import app.login.sheet.LoginViewModel.Companion.postWelcomeMessage
import app.navigation.ViewState
import app.result.ApiResult

suspend fun LoginViewModel.requestSignUp(
    fullName: String,
    mobileNumber: String,
    password: String,
) {
    updateState(ViewState.Loading)
    when (val result = userRepository.changePassword(
        name = fullName,
        mobileNumber = mobileNumber,
        otp = password
    )) {
        is ApiResult.Data -> {
            analytics.trackLogin(
                from = from,
                isNew = false
            )
            postWelcomeMessage(true, result.data.profile)
            alertEvent.setValue(Unit)
        }
        is ApiResult.Empty -> {
        }
        is ApiResult.ApiError -> {

        }
        is ApiResult.NetworkError -> {
            // Only network failures are shown to the user. Empty and ApiError end silently before
            // the state reset.
            showError(networkErrorMsg)
        }
    }
    updateState(ViewState.Empty)
}
