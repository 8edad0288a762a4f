package app.account3

import app.network.repository.UserApi
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import ui.base.StateViewModel
import auth.AuthenticationManager
import app.model.Profile

/**
 * The dependencies are kept private; source is optional and may be null.
 */
class AccountViewModel(
    private val authenticationManager: AuthenticationManager,
    private val userRepository: UserApi,
    private val analytics: Analytics,
    private val source: String?,
) : StateViewModel() {

    val profileUpdated = SingleEventLiveData<Profile>()

}
