package app.paging.list

import app.codec.GsonWrapper
import app.navigation.ViewState
import app.network.repository.UserApi
import ui.base.StageStateViewModel

class DeleteAccountConfirmationViewModel(
    private val jsonUtils: GsonWrapper,
    private val userRepository: UserApi,
    val confirmationText: String?,
    val networkErrorMsg: String,
) : StageStateViewModel() {

    init {
        // Starts in the data state as soon as the model is created.
        updateState(ViewState.Data.instance)
    }

}
