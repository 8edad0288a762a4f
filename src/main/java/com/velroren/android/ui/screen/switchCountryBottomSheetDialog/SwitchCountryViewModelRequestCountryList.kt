/*
 * Fetches the country list and decides what the switch-country dialog shows. It looks up the deep
 * link's country code and the current locale's country id in the list. If both are found, it posts
 * them as a CountryChange pair. If either is missing, or the result is an API error or empty, it
 * posts Dismiss.
 */
package com.velroren.android.ui.screen.switchCountryBottomSheetDialog

import app.result.ApiResult
import com.velroren.android.entity.model.Country
import countrystate.SwitchCountryState
import locale.AppLocale
import app.navigation.ViewState

/**
 * Loading and network status go through updateState. Dialog content and dismissal go through
 * viewState.postValue.
 */
suspend fun SwitchCountryViewModel.requestCountryList(localeInfo: AppLocale) {
    updateState(ViewState.Loading)
    val result = countryRepository.fetchCountries()

    when (result) {
        is ApiResult.Data -> {
            val countries = result.data.items
            val selectCountry: Country? = countries.find { it.code == dialogDeeplinkData.countryCode }
            val newCountry: Country? =
                countries.find { localeInfo.country.id == it.id }
            // For example, if the deep link's code is not among the items, selectCountry is null
            // and the dialog closes even though the locale matched.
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
            // Only the Data branch moves the state out of Loading. ApiError and Empty post Dismiss
            // and leave the state as it was.
            updateState(ViewState.Data)

        }

        is ApiResult.ApiError, is ApiResult.Empty -> {
            viewState.postValue(SwitchCountryState.Dismiss)
        }

        is ApiResult.NetworkError -> {
            // A network error posts nothing to viewState, so the dialog stays open.
            updateState(ViewState.NetworkError)
        }

        else -> {}
    }
}
