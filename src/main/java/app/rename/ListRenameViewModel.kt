/*
 * Holds a UserApi, an error message string and a stream of string messages, on top of
 * StateViewModel.
 */
package app.rename

import ui.base.StateViewModel
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import app.network.repository.UserApi

class ListRenameViewModel constructor(
    val userRepository: UserApi,
    val networkErrorMsg: String
) : StateViewModel() {

    val messages = SingleEventLiveData<String>()
}
