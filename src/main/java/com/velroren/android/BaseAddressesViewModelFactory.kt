package com.velroren.android

import com.velroren.android.entity.model.Address
import com.velroren.android.ui.screen.myAddresses.BaseAddressesViewModel
import org.koin.core.definition.Definition

/**
 * selectedAddress is null when no Address was passed, while retryKey must be passed.
 */
val BaseAddressesViewModelFactory: Definition<BaseAddressesViewModel> = { parameters ->
  BaseAddressesViewModel(
    userRepository = get(),
    selectedAddress = parameters.values.firstNotNullOfOrNull { it as? Address },
    retryKey = parameters.get()
  )
}
