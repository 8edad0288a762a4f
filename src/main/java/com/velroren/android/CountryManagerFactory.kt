/*
 * Builds CountryManagerImpl purely from scope dependencies (ncs, shared preferences, JSON
 * utilities); any definition parameters passed in are ignored.
 */
package com.velroren.android

import com.velroren.android.core.country.CountryManagerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object CountryManagerFactory : Function2<Scope, ParametersHolder, CountryManagerImpl> {
	override fun invoke(
		scope: Scope, parametersHolder: ParametersHolder
	) = CountryManagerImpl(
		ncs = scope.get(),
		sharedPref = scope.get(),
		jsonUtils = scope.get(),
	)
}
