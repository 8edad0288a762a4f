package com.velroren.android

import com.velroren.android.core.country.CountryManagerImpl
import org.koin.core.scope.Scope
import parameter.ParameterValues

/**
 * Builds the concrete CountryManagerImpl from scope dependencies; definition parameters are not
 * used.
 */
internal object CountryManagerFactory : Function2<Scope, ParameterValues, CountryManagerImpl> {
	override fun invoke(
		scope: Scope, parametersHolder: ParameterValues
	) = CountryManagerImpl(
		languageRepository = scope.get(),
		prefsStore = scope.get(),
		gsonWrapper = scope.get(),
	)
}
