/*
 * Carries a user repository, a list item and a network error message, plus errorEvent for posting
 * error text as single events.
 */
package app.viewmodel

import app.network.repository.UserApi
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import ui.base.StateViewModel

class ListItemViewModel(val userRepository: UserApi, val listItem: ListItem, val networkErrorMsg: String) : StateViewModel() {

    val errorEvent = SingleEventLiveData<String>()
}
