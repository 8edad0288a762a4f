package app.support

import app.country.manager.LocationStore
import app.model.Profile
import app.prefs.PrefsHolder
import app.network.repository.RegistrationApi
import app.network.repository.UserApi
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.entity.model.Country
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import ui.base.StageStateViewModel
import auth.AuthenticationManager

/**
 * View model of the contact-us screen; requestContactUs (screen/contactUs/ContactUsViewModel.kt)
 * sends the form.
 */
class ContactUsViewModel(
    val authenticationManager: AuthenticationManager,
    val userRepository: UserApi,
    val contactKey: String?,
    val contactUsManager: PrefsHolder,
    val analytics: Analytics,
    val miscRepository: RegistrationApi,
    countryManager: LocationStore,
) : StageStateViewModel() {

    /**
     * Typed Any, so observers must check each event's type themselves.
     */
    val eventLiveData = SingleEventLiveData<Any>()

    /**
     * The country whose dial code the phone field shows; starts as the user's current country.
     */
    var country: Country = countryManager.country

    /**
     * The signed-in user's profile, used to prefill the form; null for a guest.
     */
    val authState: Profile?
        get() = authenticationManager.currentProfile()
}
