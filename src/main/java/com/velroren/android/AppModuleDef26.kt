/*
 * Builds FreeShippingStatusProvider from the scope's CartManager and CartApi. The
 * FreeShippingViewModel definition resolves both this provider and CartManager itself.
 */
package com.velroren.android

import app.network.repository.CartApi
import com.velroren.android.core.useCase.FreeShippingStatusProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import cart.CartManager

object AppModuleDef26 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FreeShippingStatusProvider {
        return FreeShippingStatusProvider(scope.get(CartManager::class, null, null), scope.get(CartApi::class, null, null))
    }
}
