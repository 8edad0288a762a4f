package com.velroren.android

import com.velroren.android.ui.screen.subscription.address.SubscriptionSelectAddressViewModel
import com.velroren.android.ui.screen.subscription.address.core.SubscriptionSelectAddressScreenArgs
import org.koin.core.error.DefinitionParameterException
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Both parameters are found by type, so their order is free. If several Strings are passed, the
 * first becomes the error message. Both APIs are resolved before either parameter check runs.
 */
val SubscriptionSelectAddressViewModelDefinition = { scope: Scope, it: ParametersHolder ->
    SubscriptionSelectAddressViewModel(
        packageRepository = scope.get(),
        userRepository = scope.get(),
        errorMessage = it.getOrNull(String::class)
            ?: throw DefinitionParameterException("No value found for type '${String::class.java.name}'"),
        screenArgs = it.getOrNull(SubscriptionSelectAddressScreenArgs::class)
            ?: throw DefinitionParameterException(
                "No value found for type '${SubscriptionSelectAddressScreenArgs::class.java.name}'"
            ),
    )
}
