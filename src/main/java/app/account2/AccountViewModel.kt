package app.account2

import androidx.lifecycle.MutableLiveData
import auth.AuthenticationManager
import app.network.repository.UserApi
import app.model.Profile
import ui.base.StageStateViewModel

class AccountViewModel(
    private val userRepository: UserApi,
    private val authenticationManager: AuthenticationManager
) : StageStateViewModel(){

    /**
     * Holds the profile for observers. It has no value until one is set or posted.
     */
    val state = MutableLiveData<Profile>()
}
