/*
 * Holds the state of the delete-account confirm-code screen. On construction it switches straight
 * to ViewState.Data and hands requirements.secondsRemain to codeLength, a single-event LiveData.
 */
package app.account.delete

import auth.AuthenticationManager
import app.navigation.ViewState
import app.network.repository.UserApi
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.deleteAccount.confirmCode.core.DeleteAccountConfirmScreenArgs
import ui.base.StageStateViewModel

class DeleteAccountConfirmViewModel(
    val authenticationManager: AuthenticationManager,
    val userRepository: UserApi,
    val contactValue: String?,
    val requirements: DeleteAccountConfirmScreenArgs.Requirements,
    val source: Source?
) : StageStateViewModel() {

    val codeLength: SingleEventLiveData<Int> = SingleEventLiveData()

    init {
        updateState(ViewState.Data)
        // postValue queues the value for the main thread instead of setting it in place.
        codeLength.postValue(requirements.secondsRemain)
    }


}
