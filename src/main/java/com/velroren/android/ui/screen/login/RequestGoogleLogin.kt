/*
 * Signs in with a Google ID token via userRepository.validateCoupon. On a Data result it records
 * the login, posts a welcome message from the returned profile and fires alertEvent. Network
 * errors show networkErrorMsg.
 */
package com.velroren.android.ui.screen.login

import app.login.sheet.LoginViewModel
import app.login.sheet.LoginViewModel.Companion.postWelcomeMessage
import app.navigation.ViewState
import app.result.ApiResult

suspend fun LoginViewModel.requestGoogleLogin(idToken: String) {
    updateState(ViewState.Loading)
    when (val result = userRepository.validateCoupon(
        idToken = idToken,
    )) {
        is ApiResult.Data -> {
            // The else branch takes every value other than true and calls trackLogin without
            // isNew, so that parameter keeps its default.
            when (result.data.isNewUser) {
                true -> {
                    analytics.trackLogin(
                        from = from,
                        isNew = false,
                    )
                }
                else -> {
                    analytics.trackLogin(
                        from = from,
                    )
                }
            }
            postWelcomeMessage(false, result.data.profile)
            alertEvent.setValue(Unit)
        }
        is ApiResult.Empty -> {
        }
        is ApiResult.ApiError -> {
            // No-op
        }
        is ApiResult.NetworkError -> {
            showError(networkErrorMsg)
        }
    }
    updateState(ViewState.Empty)
}
