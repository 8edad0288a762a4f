package locale

import app.localization2.LanguageRepository
import com.velroren.android.entity.model.Country

/**
 * The app's current language together with the chosen country. The country's texts (name,
 * currency, static pages) come in the Arabic form when the language is "ar", else in English.
 */
data class AppLocale(
    val language: LanguageRepository.Language,
    val country: Country,
) {
    private val isArabic: Boolean
        get() = language.identifier == "ar"

    val countryName: String
        get() = if (isArabic) country.nameAR else country.nameEN

    val currency: String
        get() = if (isArabic) country.currencyAr else country.currencyEn

    /** The chosen country, as the region whose icon the address area field shows. */
    val region: Country
        get() = country

    val currencySymbol: String
        get() = currency

    private val staticPages: Country.StaticPages
        get() = if (isArabic) country.staticPagesAR else country.staticPagesEN

    val termsUrl: String
        get() = staticPages.terms

    val privacyUrl: String
        get() = staticPages.privacyPolicy

    val aboutUrl: String
        get() = staticPages.aboutUs
}
