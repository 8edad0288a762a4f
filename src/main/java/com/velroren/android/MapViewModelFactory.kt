package com.velroren.android

import com.velroren.android.ui.screen.myAddresses.map.MapViewModel
import org.koin.core.definition.Definition

/**
 * Callers must pass requirements and areaKey; areaRepository and countryManager come from the scope.
 */
val MapViewModelFactory: Definition<MapViewModel> = { parameters ->
  MapViewModel(
    requirements = parameters.get(),
    areaRepository = get(),
    countryManager = get(),
    areaKey = parameters.get()
  )
}
