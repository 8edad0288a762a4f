package locale

import app.country.manager.LocationStore
import app.localization2.LanguageRepository

/**
 * Builds the AppLocale from the current language (the default one while none is set) and the
 * selected country. Only called once a country has been chosen.
 */
class GetCurrentAppLocaleUseCase(
    private val locationStore: LocationStore,
    private val languageRepository: LanguageRepository,
) {
    operator fun invoke(): AppLocale = execute()

    fun execute(): AppLocale =
        AppLocale(
            language = languageRepository.getCurrentLanguage() ?: languageRepository.getDefaultLanguage(),
            country = checkNotNull(locationStore.country) { "No country selected" },
        )
}
