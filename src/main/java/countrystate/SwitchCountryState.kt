package countrystate

import locale.AppLocale

/**
 * What the switch-country dialog shows: close itself, or offer the change from the first locale
 * (the app's current country) to the second (the deep link's country).
 */
sealed class SwitchCountryState {
    object Dismiss : SwitchCountryState()

    data class CountryChange(val first: AppLocale, val second: AppLocale) : SwitchCountryState()
}
