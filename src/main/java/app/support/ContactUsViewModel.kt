package app.support

import app.prefs.PrefsHolder
import app.network.repository.UserApi
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import ui.base.StateViewModel
import xb.AuthenticationManager

class ContactUsViewModel(
    val authenticationManager: AuthenticationManager,
    val userRepository: UserApi,
    val contactKey: String?,
    val contactUsManager: PrefsHolder,
    val analytics: Analytics,
) : StateViewModel() {

    /**
     * Typed Any?, so observers must check each event's type themselves.
     */
    val eventLiveData = SingleEventLiveData<Any?>()
}
