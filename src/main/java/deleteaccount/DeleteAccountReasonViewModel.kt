package deleteaccount

import app.codec.GsonWrapper
import app.navigation.ViewState
import app.network.repository.UserApi
import com.velroren.android.ui.screen.Source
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

}
