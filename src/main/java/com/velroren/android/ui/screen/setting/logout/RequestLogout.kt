/*
 * Logs the user out on the view model's scope, showing the loading state during the request and
 * returning to the data state whatever the result.
 */
package com.velroren.android.ui.screen.setting.logout

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.result.ApiResult
import app.navigation.ViewState

internal fun LogoutViewModel.requestLogout() {
    viewModelScope.launch {
        updateState(ViewState.Loading)
        // Read before the logout call so that the analytics event can still name the user.
        val user = authenticationManager.currentProfile()
        when (val result = userRepository.logout()) {
            is ApiResult.Data -> {
                user?.let { analytics.trackUserLoggedOut(it) }
                settings.sharedPref.setBoolean(
                    "contactus_prompt_show", true
                )
                // Emits a fresh object, because LogoutDialog only needs the signal and not a
                // value.
                eventLiveData.setValue(Any())
            }
            is ApiResult.NetworkError -> showError(errorMessage)
            else -> {
            }
        }
        updateState(ViewState.Data)
    }
}
