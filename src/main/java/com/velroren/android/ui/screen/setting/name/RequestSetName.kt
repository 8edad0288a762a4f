/*
 * Submits a new display name on the view model's scope, publishing the returned profile and
 * refreshing push and analytics identity on success. The loading state covers the request and is
 * always reset to data afterwards. Only a network error shows a message.
 */
package com.velroren.android.ui.screen.setting.name

import app.account3.AccountViewModel
import androidx.lifecycle.viewModelScope
import com.velroren.android.core.analytics.Analytics
import com.onesignal.OneSignal
import kotlinx.coroutines.launch
import app.result.ApiResult
import app.navigation.ViewState

internal fun AccountViewModel.requestSetName(name: String) {
    viewModelScope.launch {
        updateState(ViewState.Loading)
        // Captured before the change so that its email can be removed from OneSignal afterwards.
        val oldProfile = authenticationManager.currentProfile()
        when (val result = userRepository.setName(name)) {
            is ApiResult.Data -> {
                profileUpdated.setValue(result.data)
                oldProfile?.let {
                    // Drop the push tags of the old profile, then identify with the current one
                    val identifier: Analytics.Identifier = analytics.identifier
                    OneSignal.User.removeTag("name")
                    it.email?.let { email ->
                        OneSignal.User.removeEmail(email)
                    }
                    // Identification is skipped when analytics holds no user.
                    analytics.user?.let { user -> identifier.identify(user) }
                }
             }
            is ApiResult.Empty -> {
            }

            is ApiResult.ApiError -> {
            }

            is ApiResult.NetworkError -> {
                showError(errorMessage)
             }
        }
        updateState(ViewState.Data)
    }
}
