/*
 * Keeps startup state: the country from the current app locale and the auth state from
 * authenticationManager, both read once when the view model is constructed.
 */
package app.startup

import auth.AuthenticationManager
import locale.GetCurrentAppLocaleUseCase
import app.network.repository.RegistrationApi
import com.velroren.android.entity.model.Country
import ui.base.StageStateViewModel

class StartupViewModel(
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    private val miscRepository: RegistrationApi,
    private val authenticationManager: AuthenticationManager
) :
    StageStateViewModel() {
    private var country: Country = getCurrentAppLocaleUseCase.execute().country
    private val authState = authenticationManager.getAuthState()
}
