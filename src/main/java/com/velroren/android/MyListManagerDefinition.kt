package com.velroren.android

import com.velroren.android.core.myLists.MyListManagerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * productRepository, userRepository and cartManager all come from the scope, and the parameters are ignored.
 */
internal val MyListManagerDefinition: (Scope, ParametersHolder) -> MyListManagerImpl = { scope, _ ->
    MyListManagerImpl(
        productRepository = scope.get(),
        userRepository = scope.get(),
        cartManager = scope.get()
    )
}
