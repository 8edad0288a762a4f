package com.velroren.android

import com.velroren.android.core.myLists.MyListManagerImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * productApi, userApi and cartManager all come from the scope, and the parameters are ignored.
 */
val MyListManagerDefinition: (Scope, ParametersHolder) -> MyListManagerImpl = { scope, _ ->
    MyListManagerImpl(
        productApi = scope.get(),
        userApi = scope.get(),
        cartManager = scope.get()
    )
}
