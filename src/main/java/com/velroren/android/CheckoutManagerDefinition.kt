/*
 * Koin factory lambda that constructs CheckoutManagerImpl from three dependencies resolved from
 * the scope.
 */
package com.velroren.android

import com.velroren.android.core.checkout.CheckoutManagerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * The declared return type is the implementation class, and definition parameters are unused.
 */
val CheckoutManagerDefinition: (Scope, ParametersHolder) -> CheckoutManagerImpl = { scope, _ ->
    CheckoutManagerImpl(
        orderRepository = scope.get (),
        userRepository = scope.get (),
        cartManager = scope.get ()
    )
}
