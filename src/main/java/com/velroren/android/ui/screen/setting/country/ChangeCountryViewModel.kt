/*
 * Fetches the country list at creation and on every requestCountries call. Each country becomes a
 * UiChangeCountry that pairs it with the current language, and the current locale's country is
 * flagged by id. The full list is cached in countries, so filterData can narrow it without
 * fetching again. Fetching and filtering both write to countriesLiveData, so a refetch replaces
 * any filtered view. Each fetch outcome maps to one ViewState.
 */
package com.velroren.android.ui.screen.setting.country

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.StateViewModel
import app.ui.country.UiChangeCountry
import kotlinx.coroutines.launch
import locale.AppLocale
import locale.GetCurrentAppLocaleUseCase
import app.network.repository.CountryApi
import app.result.ApiResult
import app.navigation.ViewState

class ChangeCountryViewModel(
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    private val countryRepository: CountryApi,
) : StateViewModel() {

    val countriesLiveData: MutableLiveData<List<UiChangeCountry>> = MutableLiveData()

    val appLocale: AppLocale = getCurrentAppLocaleUseCase.execute()
    private var countries: List<UiChangeCountry> = emptyList()

    init {
        requestCountries()
    }

    /** Shows the fetched countries whose name or dial code holds the query; a blank query shows them all. */
    fun filterData(query: String) {
        // Example: the query " 44 " is trimmed to "44" and matches dial codes that contain "44".
        // Name matches ignore case, dial codes do not. Before the first successful fetch, any
        // query gives an empty list.
        countriesLiveData.value = countries.filter {
            query.isBlank() || it.appLocale.countryName.contains(query.trim(), ignoreCase = true) ||
                it.appLocale.country.dialCode.contains(query.trim())
        }
    }

    fun requestCountries() {
        viewModelScope.launch {
            updateState(ViewState.Loading)

            when (val either = countryRepository.fetchCountries()) {
                is ApiResult.Data -> {
                    val items = either.data.items.map {
                        UiChangeCountry(
                            appLocale = AppLocale(
                                language = appLocale.language,
                                country = it
                            ),
                            isSelected = it.id == appLocale.country.id,
                        )
                    }
                    countriesLiveData.value = items
                    // The cache changes only on Data. On any failure the previous list and the
                    // LiveData stay as they are.
                    countries = items
                    updateState(ViewState.Data)
                }

                is ApiResult.ApiError -> {
                    updateState(ViewState.ApiError(either.message))
                }

                is ApiResult.Empty -> {
                    updateState(ViewState.Empty)
                }

                is ApiResult.NetworkError -> {
                    updateState(ViewState.NetworkError)
                }
            }
        }
    }
}
