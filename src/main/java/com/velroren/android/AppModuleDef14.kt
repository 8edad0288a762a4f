/*
 * Builds a LoginController from a Fragment that the caller must supply in the definition
 * parameters and the AuthenticationManager resolved from the scope.
 */
package com.velroren.android

import androidx.fragment.app.Fragment
import com.velroren.android.core.login.LoginController
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import auth.AuthenticationManager

object AppModuleDef14 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoginController {
        // Takes the Fragment-typed value from the parameters, and throws
        // DefinitionParameterException naming the Fragment class if the caller passed none.
        return parameters.getOrNull<Fragment>(Fragment::class).let { if (it != null) it else throw DefinitionParameterException("No value found for type '${Fragment::class.java.name}'") }.let { it as Fragment }.let { fragment -> LoginController(fragment, scope.get(AuthenticationManager::class, null, null)) }
    }
}
