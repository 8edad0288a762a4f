package com.velroren.android.ui.screen.setting.logout

import app.network.repository.UserApi
import app.prefs.PrefsHolder
import auth.AuthenticationManager
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import ui.base.StateViewModel

/**
 * State of the log-out dialog; requestLogout (RequestLogout.kt) does the work and fires
 * eventLiveData once the user is logged out.
 */
class LogoutViewModel(
    val authenticationManager: AuthenticationManager,
    val userRepository: UserApi,
    val analytics: Analytics,
    val settings: PrefsHolder,
    val errorMessage: String,
) : StateViewModel() {

    val eventLiveData = SingleEventLiveData<Any>()
}
