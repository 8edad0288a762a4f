package com.velroren.android.ui.screen.switchCountryBottomSheetDialog

import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.y_2
import ui.base.StateViewModel
import cart.CartManager
import com.velroren.android.ui.screen.DeepLinkLauncher
import app.country.manager.LocationStore
import countrylist.Country2
import kotlinx.coroutines.launch
import locale.GetCurrentAppLocaleUseCase
import app.network.repository.CountryApi

class SwitchCountryViewModel(
    private val dialogDeeplinkData: DeepLinkLauncher.DialogConfig.SwitchCountry,
    private val getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    private val countryRepository: CountryApi,
    private val countryManager: LocationStore,
    private val cartManager: CartManager,
) : StateViewModel() {
    val deepLinkUri: Uri = dialogDeeplinkData.deeplinkUri
    val countryCode: String = dialogDeeplinkData.messageNcsKey
    val countryList = y_2<Country2>()

    init {
        // The locale is read once, when the view model is built, so the list request uses the
        // locale in effect when the dialog opened.
        val appLocale = getCurrentAppLocaleUseCase.invoke()
        // The request runs in viewModelScope and is cancelled when this view model is cleared.
        viewModelScope.launch {
            countryRepository.requestCountryList(appLocale)
        }
    }
}
