/*
 * Holds the repository, a network error message and an observable item list that starts with no
 * value.
 */
package app.refresh

import androidx.lifecycle.MutableLiveData
import app.network.repository.UserApi
import com.velroren.android.entity.model.ListItem
import ui.base.StateViewModel

class ItemListViewModel(
    val userRepository: UserApi,
    val networkErrorMsg: String
) : StateViewModel() {

    val items = MutableLiveData<List<ListItem>>()

}
