/*
 * Drives the delete-account confirmation screen. It starts in the Data state; when a request is
 * made it shows Loading while the repository call runs, then turns the ApiResult into an empty
 * post or an error message before returning to Data.
 */
package app.paging.list

import androidx.lifecycle.viewModelScope
import app.codec.GsonWrapper
import app.navigation.ViewState
import app.network.repository.UserApi
import app.result.ApiResult
import kotlinx.coroutines.launch
import ui.base.StageStateViewModel

class DeleteAccountConfirmationViewModel(
    val gsonProvider: GsonWrapper,
    private val userRepository: UserApi,
    val confirmationText: String?,
    val networkErrorMsg: String,
) : StageStateViewModel() {

    init {
        // The screen starts in Data, so the confirmation content is shown before any request is
        // made.
        updateState(ViewState.Data)
    }

    /**
     * Deletes the account (GET user/request-delete-account); on success the app goes home with the
     * back stack cleared.
     */
    fun requestDeleteAccount() {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            // Empty and ApiError results post nothing; only NetworkError shows the injected
            // message.
            when (userRepository.clearList()) {
                is ApiResult.Data -> postEmpty()
                is ApiResult.Empty, is ApiResult.ApiError -> Unit
                is ApiResult.NetworkError -> postError(networkErrorMsg)
            }
            // This runs after every handled result, so Loading ends whatever the outcome.
            updateState(ViewState.Data)
        }
    }
}
