/*
 * Supplies a new AreaFilter with no dependencies, ignoring both scope and caller parameters.
 */
package com.velroren.android

import app.areas.AreaFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppModuleDefinition6 : (Scope, ParametersHolder) -> Any {
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		return AreaFilter()
	}
}
