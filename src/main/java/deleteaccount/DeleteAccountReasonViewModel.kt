package deleteaccount

import androidx.lifecycle.viewModelScope
import app.codec.GsonWrapper
import app.model.DeleteAccount
import app.navigation.ViewState
import app.navigation2.DeleteAccountConfirmCodeAction
import app.network.repository.UserApi
import app.result.ApiResult
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.deleteAccount.confirmCode.core.DeleteAccountConfirmScreenArgs
import kotlinx.coroutines.launch
import ui.base.StageStateViewModel

class DeleteAccountReasonViewModel(
    private val jsonUtils: GsonWrapper,
    private val userRepository: UserApi,
    val title: String?,
    private val networkErrorMsg: String,
    private val currentSource: Source
) : StageStateViewModel() {

    /**
     * The state is set to Data at construction, so the screen shows its content without a loading
     * state first.
     */
    init {
        updateState(ViewState.Data)
    }

    /**
     * The reasons to choose from: the items of the reasons resource's JSON ([title]); none when it
     * is missing or unreadable.
     */
    val items: List<DeleteAccount.Item> by lazy {
        title?.let { json ->
            runCatching { jsonUtils.gson.fromJson(json, DeleteAccount::class.java)?.items }.getOrNull()
        } ?: emptyList()
    }

    /**
     * Asks for the code that confirms the deletion (mailed to the user), giving the reason; then
     * goes on to enter it, for as long as the code holds.
     */
    fun requestVerification(reason: String, description: String) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            when (val result = userRepository.signIn(reason, description)) {
                is ApiResult.Data -> postEvent(
                    DeleteAccountConfirmCodeAction(
                        DeleteAccountConfirmScreenArgs(
                            currentSource,
                            DeleteAccountConfirmScreenArgs.Requirements(reason, description, result.data.verificationCodeTTL)
                        )
                    )
                )
                is ApiResult.Empty, is ApiResult.ApiError -> {}
                is ApiResult.NetworkError -> postError(networkErrorMsg)
            }
            updateState(ViewState.Data)
        }
    }
}
