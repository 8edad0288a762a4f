package lc

import app.localization2.LanguageRepository

/**
 * Gives the app's language; AppModuleDef15 builds it on the LanguageRepository that Koin holds.
 */
class GetLanguageUseCase(val languageRepository: LanguageRepository)
