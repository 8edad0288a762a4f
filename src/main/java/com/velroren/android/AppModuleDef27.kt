/*
 * Builds FreeShippingViewModel from CartManager, FreeShippingStatusProvider and
 * GetCurrentAppLocaleUseCase resolved from the scope. The provider's own definition also takes a
 * CartManager, so the view model and the provider share one only if that definition yields a
 * single instance.
 */
package com.velroren.android

import com.velroren.android.core.useCase.FreeShippingStatusProvider
import com.velroren.android.ui.screen.freeShipping.FreeShippingViewModel
import locale.GetCurrentAppLocaleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import cart.CartManager

object AppModuleDef27 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FreeShippingViewModel {
        return FreeShippingViewModel(scope.get(CartManager::class, null, null), scope.get(FreeShippingStatusProvider::class, null, null), scope.get(GetCurrentAppLocaleUseCase::class, null, null))
    }
}
