/*
 * Loads the countries and routes the user's choice. Construction starts requestCountries, which
 * moves the screen state to Loading and then to Data, ApiError, Empty or NetworkError depending on
 * the fetch result. On data, each item is paired with the current language as an AppLocale and
 * published to countries. selectCountry branches on isInternational. An international country is
 * stored, the stage is advanced, the cart is cleared and the new stage is posted. Any other
 * country posts a navigation event to area selection that carries the country and source.
 */
package com.velroren.android.ui.screen.selectCountry

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.result.ApiResult
import app.country.manager.LocationStore
import app.network.repository.CountryApi
import com.velroren.android.core.appStage.AppStage
import com.velroren.android.core.appStage.AppStageManager
import com.velroren.android.entity.model.Country
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.selectArea.core.SelectAreaScreenArgs
import ui.base.StageStateViewModel
import app.navigation.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import locale.AppLocale
import app.navigation2.ActionGlobalSelectAreaFragment
import cart.CartManager
import app.localization2.LanguageRepository

class SelectCountryViewModel(
    private val countryRepository: CountryApi,
    private val countryManager: LocationStore,
    private val cartManager: CartManager,
    private val appStageManager: AppStageManager,
    private val ncs: LanguageRepository,
    val source: Source?,
) : StageStateViewModel() {

    /**
     * Written only on an ApiResult.Data result, so a failed fetch leaves the earlier value, or
     * none, in place.
     */
    val countries: MutableLiveData<List<AppLocale>> = MutableLiveData()

    init {
        requestCountries()
    }

    /**
     * Runs from init and again from the view's retry action, each time restarting at Loading.
     */
    fun requestCountries() {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            val result = countryRepository.fetchCountries()
            when (result) {
                is ApiResult.Data -> {
                    // A missing language throws here, ending the coroutine before countries or the
                    // Data state are set.
                    val language = ncs.getCurrentLanguage() ?: error("Language Not Selected! Probably developer error!")
                    // setValue is allowed here because viewModelScope runs on the main dispatcher.
                    countries.setValue(result.data.items.map { AppLocale(language, it) })
                    updateState(ViewState.Data)
                }

                is ApiResult.ApiError -> updateState(ViewState.ApiError(result.message))
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }

    fun selectCountry(country: Country) {
        when (country.isInternational) {
            true -> {
                countryManager.country = country
                // updateStage returns the stage that is posted once the cart clearing has been
                // launched.
                val newStage = appStageManager.updateStage(AppStage.SELECT_COUNTRY)
                // The cart is cleared in its own coroutine, outside the view model scope; the stage
                // is posted without waiting for it.
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    cartManager.removeAll()
                }
                postStage(newStage)
            }

            // When source is null, area selection is told the flow came from SelectCountry.
            false -> SelectAreaScreenArgs(
                source = source ?: Source.SelectCountry,
                requirements = SelectAreaScreenArgs.Requirements.SelectApplicationArea(
                    country = country
                ),
            ).let(::ActionGlobalSelectAreaFragment).let(::postEvent)
        }
    }
}
