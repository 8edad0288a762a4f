/*
 * Base ViewModel that publishes error text as single-event UiMessage.Error values for the UI.
 */
package ui.base

import androidx.lifecycle.ViewModel
import com.velroren.android.ui.architecture.sub.SingleEventLiveData

abstract class ErrorViewModel: ViewModel() {
    val events: SingleEventLiveData<UiMessage> = SingleEventLiveData()

    fun showError(msg: String) {
        events.setValue(UiMessage.Error(msg))
    }

}
