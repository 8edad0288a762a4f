/*
 * Base ViewModel that offers two single-event streams, one for UI messages and one for navigation,
 * and wraps each post in the matching UiMessage or NavAction type; savedState holds a Parcelable
 * for subclasses.
 */
package ui.base

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import auth.AuthListener
import auth.AuthenticationManager
import com.velroren.android.core.appStage.AppStage
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import androidx.navigation.NavDirections
import app.navigation.NavAction

abstract class BaseStageViewModel: ViewModel() {
    val messages = SingleEventLiveData<UiMessage>()
    val events = SingleEventLiveData<NavAction>()
    var savedState: Parcelable? = null

    fun postError(msg: String) {
        messages.setValue(UiMessage.Error(msg))
    }

    fun postSuccess(msg: String) {
        messages.setValue(UiMessage.Success(msg))
    }

    fun postEvent(navDirections: NavDirections) {
        events.setValue(NavAction.To(navDirections))
    }

    fun postEmpty() {
        events.setValue(NavAction.NavigateAndClearStack())
    }

    fun postStage(appStage: AppStage) {
        events.setValue(NavAction.NavigateAppStage(appStage))
    }

    /**
     * The registration is added as a closeable, and ViewModel closes those when it is cleared, so
     * the listener is unregistered along with this ViewModel.
     */
    fun AuthenticationManager.bindAuthListener(listener: AuthListener) {
        addAuthListener(listener)
        addCloseable(AuthListenerRegistration(owner = this, listener))
    }

}
