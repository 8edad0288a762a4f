package com.velroren.android

import com.velroren.android.ui.screen.myAddresses.map.MapViewModel
import org.koin.core.definition.Definition

/**
 * Callers must pass requirements and clickedButton; areaApi and locationStore come from the scope.
 */
val MapViewModelFactory: Definition<MapViewModel> = { parameters ->
  MapViewModel(
    requirements = parameters.get(),
    areaApi = get(),
    locationStore = get(),
    clickedButton = parameters.get()
  )
}
