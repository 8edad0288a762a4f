/*
 * Creates a new AndroidParameterUtils with no arguments. The Analytics, EnvironmentStoreImpl and
 * MainViewModel definitions resolve this type from the scope.
 */
package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import zb.AndroidParameterUtils

object AppModuleDef18 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AndroidParameterUtils {
        return AndroidParameterUtils()
    }
}
