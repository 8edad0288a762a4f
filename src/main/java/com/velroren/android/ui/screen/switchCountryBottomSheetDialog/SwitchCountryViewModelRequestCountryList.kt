package com.velroren.android.ui.screen.switchCountryBottomSheetDialog

import app.result.ApiResult
import com.velroren.android.entity.model.Country
import countrystate.SwitchCountryState
import locale.AppLocale
import app.navigation.ViewState

/**
 * Loading and network status go through setViewState. Dialog content and dismissal go through
 * viewState.postValue.
 */
suspend fun SwitchCountryViewModel.requestCountryList(localeInfo: AppLocale) {
    setViewState(ViewState.Loading)
    val result = countryApi.fetchCountries()

    when (result) {
        is ApiResult.Data -> {
            val countries = result.container.items
            val selectCountry: Country? = countries.find { it.code == selectedCountry.code }
            val newCountry: Country? =
                countries.find { localeInfo.country.id == it.id }
            // Both the selected country and the locale's country must be in the fetched list;
            // otherwise the dialog closes.
            if (selectCountry == null || newCountry == null) {
                viewState.postValue(SwitchCountryState.Dismiss)
            } else {
                viewState.postValue(
                    SwitchCountryState.CountryChange(
                        AppLocale(language = localeInfo.language, country = newCountry),
                        AppLocale(language = localeInfo.language, country = selectCountry)
                    )
                )
            }
            setViewState(ViewState.Data)

        }

        is ApiResult.ApiError, is ApiResult.Empty -> {
            // Closes without moving the view state off Loading. A NetworkError instead keeps the
            // dialog open.
            viewState.postValue(SwitchCountryState.Dismiss)
        }

        is ApiResult.NetworkError -> {
            setViewState(ViewState.NetworkError)
        }

        else -> {}
    }
}
