/*
 * Creates a new LanguageRepository.LanguageRepositoryImpl with no arguments. Its declared return
 * type is this nested implementation, not LanguageRepository itself.
 */
package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.localization2.LanguageRepository

object AppModuleDef22 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LanguageRepository.LanguageRepositoryImpl {
        return LanguageRepository.LanguageRepositoryImpl()
    }
}
