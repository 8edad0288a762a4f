/*
 * Fetches the signed-in user's profile through UserApi on viewModelScope and reports progress
 * through updateState from StageStateViewModel. The fetched Profile is published separately in
 * state, so observers should read state only once the view state reaches Data.
 */
package app.account2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import auth.AuthenticationManager
import app.network.repository.UserApi
import app.model.Profile
import app.navigation.ViewState
import app.result.ApiResult
import kotlinx.coroutines.launch
import ui.base.StageStateViewModel

class AccountViewModel(
    private val userRepository: UserApi,
    private val authenticationManager: AuthenticationManager
) : StageStateViewModel(){

    val state = MutableLiveData<Profile>()

    /**
     * Loads the signed-in user's profile (GET user/me) into state.
     */
    fun requestProfile() {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            when (val result = userRepository.getProfile()) {
                is ApiResult.Data -> {
                    // Set before switching to Data so that observers of the view state find the
                    // profile already present.
                    state.value = result.data
                    updateState(ViewState.Data)
                }
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.ApiError -> updateState(ViewState.ApiError(result.message))
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }
}
