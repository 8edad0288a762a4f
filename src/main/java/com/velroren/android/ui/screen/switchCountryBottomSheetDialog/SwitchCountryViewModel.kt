/*
 * Backs the switch-country bottom sheet. It takes the deep link and message key from the dialog
 * config, and as soon as it is constructed it starts loading the country list for the current app
 * locale on the view model's scope.
 */
package com.velroren.android.ui.screen.switchCountryBottomSheetDialog

import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import ui.base.StateViewModel
import cart.CartManager
import com.velroren.android.ui.screen.DeepLinkLauncher
import app.country.manager.LocationStore
import countrystate.SwitchCountryState
import kotlinx.coroutines.launch
import locale.GetCurrentAppLocaleUseCase
import app.network.repository.CountryApi

class SwitchCountryViewModel(
    val dialogDeeplinkData: DeepLinkLauncher.DialogConfig.SwitchCountry,
    val getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    val countryRepository: CountryApi,
    val countryManager: LocationStore,
    val cartManager: CartManager,
) : StateViewModel() {
    val deepLinkUri: Uri = dialogDeeplinkData.deeplinkUri
    val ncsKey: String = dialogDeeplinkData.messageNcsKey
    val viewState = MutableLiveData<SwitchCountryState>()

    init {
        // The locale is read once, before launching, so the request uses the locale at
        // construction time; the work is cancelled along with viewModelScope.
        val appLocale = getCurrentAppLocaleUseCase.invoke()
        viewModelScope.launch {
            requestCountryList(appLocale)
        }
    }
}
