package com.velroren.android

import com.velroren.android.ui.screen.myAddresses.detail.AddressDetailViewModel
import org.koin.core.definition.Definition

/**
 * requirements and locale must both be passed; the other dependencies come from the scope.
 */
val AddressDetailViewModelFactory: Definition<AddressDetailViewModel> = { parameters ->
  AddressDetailViewModel(
    requirements = parameters.get(),
    getCurrentAppLocaleUseCase = get(),
    countryManager = get(),
    userRepository = get(),
    locale = parameters.get()
  )
}
