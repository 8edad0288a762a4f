package app.account

import app.model.Profile
import app.network.repository.UserApi
import auth.AuthenticationManager
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import ui.base.StateViewModel

/**
 * Holds the auth manager, user API and error message; login profiles are published through loginEvents.
 */
class AccountViewModel(
    val authenticationManager: AuthenticationManager,
    val userRepository: UserApi,
    val errorMessage: String
) : StateViewModel() {
    val loginEvents = SingleEventLiveData<Profile>()
}
