/*
 * Holds the dependencies and a one-shot profile event for the change-name dialog; the class adds
 * no behaviour of its own beyond its StateViewModel base.
 */
package app.account3

import app.network.repository.UserApi
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import ui.base.StateViewModel
import auth.AuthenticationManager
import app.model.Profile

/**
 * View model of the change-name dialog; requestSetName (RequestSetName.kt) does the work.
 */
class AccountViewModel(
    val authenticationManager: AuthenticationManager,
    val userRepository: UserApi,
    val analytics: Analytics,
    val errorMessage: String,
) : StateViewModel() {

    /**
     * Carries the Profile after a name update; nothing in this class posts to it.
     */
    val profileUpdated = SingleEventLiveData<Profile>()

}
