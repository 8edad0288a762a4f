/*
 * Login screen state holder that receives its repositories, analytics and localized welcome
 * strings from the caller. The app locale is resolved once, at construction, and is not refreshed
 * afterwards. postWelcomeMessage sends a success message through the inherited events stream.
 */
package app.login.sheet

import auth.AuthenticationManager
import ui.base.StateViewModel
import ui.base.UiMessage
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import locale.AppLocale
import locale.GetCurrentAppLocaleUseCase
import app.model.Profile
import app.network.repository.UserApi

class LoginViewModel(
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    val userRepository: UserApi,
    val authenticationManager: AuthenticationManager,
    val analytics: Analytics,
    val from: Analytics.AnalyticsFrom,
    val welcomeFlag: Boolean,
    val networkErrorMsg: String,
    val welcomeString: String,
    val welcomeBackString: String
) : StateViewModel() {
    val currentAppLocale: AppLocale = getCurrentAppLocaleUseCase.invoke()

    val messageEvent = SingleEventLiveData<Unit>()
    val alertEvent = SingleEventLiveData<Unit>()

    companion object{
        // The welcomeFlag parameter shadows the property and picks the greeting. For example, flag
        // true with profile name N gives "Welcome-string N". A null profile or name leaves just
        // the greeting followed by a trailing space.
        fun LoginViewModel.postWelcomeMessage(welcomeFlag: Boolean, profile: Profile?) {
            val welcomeString = if (welcomeFlag) this.welcomeString else (this.welcomeBackString)
            var messageStr = welcomeString + " "
            messageStr += profile?.name ?: ""
            events.setValue(UiMessage.Success(messageStr))
        }
    }

}
