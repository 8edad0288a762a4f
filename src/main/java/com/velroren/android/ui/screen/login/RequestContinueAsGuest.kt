/*
 * Runs the continue-as-guest request. It shows loading, then sends the email and token through
 * userRepository.changeEmail. On a Data result it records a login with isNew set to true, posts a
 * welcome message from the returned profile and fires alertEvent.
 */
package com.velroren.android.ui.screen.login

import app.login.sheet.LoginViewModel
import app.login.sheet.LoginViewModel.Companion.postWelcomeMessage
import app.navigation.ViewState
import app.result.ApiResult

suspend fun LoginViewModel.requestContinueAsGuest(email: String, token: String) {
    updateState(ViewState.Loading)
    when (val result = userRepository.changeEmail(
        email = email,
        token = token
    )) {
        is ApiResult.Data -> {
            analytics.trackLogin(
                from = from,
                isNew = true,
            )
            postWelcomeMessage(true, result.data.profile)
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
    // Every branch falls through to here, so loading is cleared whatever the result.
    updateState(ViewState.Empty)
}
