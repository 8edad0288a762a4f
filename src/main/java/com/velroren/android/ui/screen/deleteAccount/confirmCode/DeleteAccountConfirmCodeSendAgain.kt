/*
 * Requests a code again by calling signIn with the stored reason and description while the screen
 * shows loading; a data result stores verificationCodeTTL in codeLength, and a network error posts
 * an error.
 */
package com.velroren.android.ui.screen.deleteAccount.confirmCode

import app.account.delete.DeleteAccountConfirmViewModel
import app.navigation.ViewState
import app.result.ApiResult

internal suspend fun DeleteAccountConfirmViewModel.sendAgain() {
    updateState(ViewState.Loading)
    val args = requirements
    when (val result = userRepository.signIn(args.reason, args.description)) {
        is ApiResult.Data -> codeLength.setValue(result.data.verificationCodeTTL)
        is ApiResult.Empty, is ApiResult.ApiError -> {}
        is ApiResult.NetworkError -> postError(contactValue.orEmpty())
    }
    updateState(ViewState.Data)
}
