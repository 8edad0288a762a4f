/*
 * Lists, sets and reports app languages from the LocalizationManager index, with English as the
 * fallback. LanguageRepositoryImpl reads the locales and the current key from that index. It
 * writes a choice through ConfigHelper.setLanguage. Call ensureLanguage before relying on a
 * current language, because it stores the default when no key is set.
 */
package app.localization2

import app.localization.LocalizationManager
import lanrevan.ConfigHelper
import util.LocaleUpdater
import language.LocaleData

/** A provider of languages */
interface LanguageRepository {
    
    /** Returns currently available languages. */
    fun getLanguages(): List<Language>
    
    /** Use to change the currently active language. */
    fun setLanguage(identifier: String)
    
    /** Ensures that a language is set. */
    fun ensureLanguage()
    
    /** @return currently active language identifier, null before one is set. */
    fun getLanguageIdentifier(): String?
    
    /** @return default language */
    fun getDefaultLanguage(): Language
    
    /** @return current language */
    fun getCurrentLanguage(): Language?
    
    data class Language(val name: String, val identifier: String, val isRTL: Boolean)
    
    class LanguageRepositoryImpl : LanguageRepository {
        
        override fun getLanguages(): List<Language> {
            val index = LocalizationManager.getInstance().index
            // Each index entry's code, label and fallback go into a LocaleData, which is then
            // turned into a Language.
            val locales = index.locales.map { (_, v) ->
                LocaleData(v.code, v.label, v.fallback)
            }
            return locales.map {
                it.toLanguage()
            }.ifEmpty {
                listOf(getDefaultLanguage())
            }
        }
        
        override fun setLanguage(identifier: String) {
            ConfigHelper.setLanguage(identifier)
        }
        
        override fun ensureLanguage() {
            // Writes only when no current key exists, so an earlier choice is kept.
            if (LocalizationManager.getInstance().index.currentKey == null) {
                ConfigHelper.setLanguage(getDefaultLanguage().identifier)
            }
        }
        
        override fun getLanguageIdentifier(): String? {
            return LocalizationManager.getInstance().index.currentKey
        }
        
        override fun getDefaultLanguage(): Language {
            return Language("English", "en", false)
        }
        
        override fun getCurrentLanguage(): Language? {
            val index = LocalizationManager.getInstance().index
            // Returns null when isLocaleAvailable rejects the current key. Otherwise the entry is
            // fetched with !!, which throws if the key is absent from locales.
            val localeData = if (LocaleUpdater.isLocaleAvailable(index.currentKey)) {
                val locale = index.locales[index.currentKey]!!
                LocaleData(index.currentKey, locale.label, locale.fallback)
            } else null
            return localeData?.toLanguage()
        }
        
        private fun LocaleData.toLanguage(): Language {
            // Copies LocaleData's name, identifier and rtl straight into the Language fields.
            return Language(name, identifier, rtl)
        }
        
    }
    
}
