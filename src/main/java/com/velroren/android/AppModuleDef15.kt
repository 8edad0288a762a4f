/*
 * Wraps the scope's LanguageRepository in a new GetLanguageUseCase. No qualifier is given, so the
 * default LanguageRepository definition is used.
 */
package com.velroren.android

import lc.GetLanguageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.localization2.LanguageRepository

object AppModuleDef15 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetLanguageUseCase {
        return GetLanguageUseCase(scope.get(LanguageRepository::class, null, null))
    }
}
