package com.velroren.android

import com.velroren.android.ui.screen.myAddresses.detail.AddressDetailViewModel
import org.koin.core.definition.Definition

/**
 * requirements and clickedButton must both be passed; the other dependencies come from the scope.
 */
val AddressDetailViewModelFactory: Definition<AddressDetailViewModel> = { parameters ->
  AddressDetailViewModel(
    requirements = parameters.get(),
    getCurrentAppLocaleUseCase = get(),
    userApi = get(),
    locationStore = get(),
    clickedButton = parameters.get()
  )
}
