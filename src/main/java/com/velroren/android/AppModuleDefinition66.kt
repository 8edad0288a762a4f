package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import app.norbevik.NorbeVikViewModel

internal object AppModuleDefinition66 : (Scope, ParametersHolder) -> Any {
	/**
	 * Reads caller parameters without indexes. One is forwarded untyped to the filter controller,
	 * and the others supply listItem, listSource, loginController and source.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// the filter controller is resolved with a parameter forwarded from this definition's own parameters
		return NorbeVikViewModel(productApi=scope.get(), authenticationManager=scope.get(), filterController=scope.get(parameters={ parametersOf(parameters.get<Any>()) }), setNotifyMeUseCase=scope.get(), notifyMeFlowHolder=scope.get(), getCurrentAppLocaleUseCase=scope.get(), listItem=parameters.get(), shoppingListRepository=scope.get(), analytics=scope.get(), listSource=parameters.get(), loginController=parameters.get(), source=parameters.get())
	}
}
