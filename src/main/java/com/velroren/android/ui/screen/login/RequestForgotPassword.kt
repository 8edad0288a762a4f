/*
 * Sends the forgot-password request through userRepository.deleteAccount. Success is signalled by
 * an Empty result, which fires messageEvent; a Data result is ignored.
 */
package com.velroren.android.ui.screen.login

import app.login.sheet.LoginViewModel
import app.navigation.ViewState
import app.result.ApiResult

suspend fun LoginViewModel.requestForgotPassword(email: String) {
    updateState(ViewState.Loading)
    when (userRepository.deleteAccount(
        email = email,
    )) {
        is ApiResult.Data -> {
        }
        is ApiResult.Empty -> {
            messageEvent.setValue(Unit)
        }
        is ApiResult.ApiError -> {
            // No-op
        }
        is ApiResult.NetworkError -> {
            showError(networkErrorMsg)
        }
    }
    // Runs after every result and ends the loading shown above.
    updateState(ViewState.Empty)
}
