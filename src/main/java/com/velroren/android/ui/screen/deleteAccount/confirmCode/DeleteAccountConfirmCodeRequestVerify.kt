/*
 * Sends a verification code to the contact through the user repository; an empty result posts a
 * confirmation action, a network error posts an error, and other results change nothing.
 */
package com.velroren.android.ui.screen.deleteAccount.confirmCode

import app.account.delete.DeleteAccountConfirmViewModel
import app.navigation.ViewState
import app.navigation2.DeleteAccountConfirmationAction
import app.result.ApiResult
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.screen.Source

internal suspend fun DeleteAccountConfirmViewModel.requestVerify(contact: String) {
    when (userRepository.sendVerificationCode(contact)) {
        is ApiResult.Empty -> postEvent(DeleteAccountConfirmationAction(NoRequirementArgs(source ?: Source.DeleteAccountConfirm)))
        is ApiResult.ApiError, is ApiResult.Data -> {}
        is ApiResult.NetworkError -> postError(contactValue.orEmpty())
    }
    // Reached after every result branch, so the state is always reset to data.
    updateState(ViewState.Data)
}
