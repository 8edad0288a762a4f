package com.velroren.android

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import app.norbevik.NorbeVikViewModel

internal object AppModuleDefinition66 : (Scope, ParametersHolder) -> Any {
	/**
	 * Reads caller parameters without indexes. One is forwarded untyped to the filter controller,
	 * and the others supply listItem, sourceKey, controller and source (the last two may be absent).
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
		// the filter controller is resolved with a parameter forwarded from this definition's own parameters
		return NorbeVikViewModel(productRepository=scope.get(), authenticationManager=scope.get(), filterManager=scope.get(parameters={ parametersOf(parameters.get<Any>()) }), setNotifyMeUseCase=scope.get(), observeNotifyMeChangesUseCase=scope.get(), getCurrentAppLocaleUseCase=scope.get(), listItem=parameters.get(), myListsManager=scope.get(), analytics=scope.get(), sourceKey=parameters.get(), controller=parameters.getOrNull(), source=parameters.getOrNull())
	}
}
