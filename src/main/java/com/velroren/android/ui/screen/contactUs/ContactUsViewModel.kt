/*
 * Sends a contact message in the view model's coroutine scope. It shows loading, calls
 * miscRepository.register, navigates up on an Empty result, posts an error on an ApiError result,
 * and then returns to the data state.
 */
package com.velroren.android.ui.screen.contactUs

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.navigation.NavAction
import app.navigation.ViewState
import app.result.ApiResult
import app.support.ContactUsViewModel
import app.localization2.SharedStrings

fun ContactUsViewModel.requestContactUs(
    name: String,
    email: String,
    phone: String,
    message: String
) {
    viewModelScope.launch {
        updateState(ViewState.Loading)
        // The phone text loses all spaces and gets a leading "+", so "44 7700 900" is sent as
        // "+447700900".
        val result = miscRepository.register(
            name,
            email,
            "+" + phone.replace(" ", ""),
            message
        )
        if (result is ApiResult.Empty) {
            // An Empty result counts as success, and the screen pops back.
            events.setValue(NavAction.Up)
        }
        // A refused message shows the server's reason.
        if (result is ApiResult.ApiError) postError(result.message ?: SharedStrings.errorMessage)
        // This runs after every result, including after navigating up, so the loading state never
        // stays on.
        updateState(ViewState.Data)
    }
}
