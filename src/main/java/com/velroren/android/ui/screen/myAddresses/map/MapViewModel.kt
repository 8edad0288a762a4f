/*
 * Holds the state of the map page: the area boundary, loaded once, and the address resolved for a
 * picked point. Both requests run in viewModelScope and report progress through updateState. Their
 * results go to areaState and addressState, which the page observes. requestArea runs from init,
 * so the boundary request starts as soon as the view model is built; requestLocate runs only when
 * it is called with a location.
 */
package com.velroren.android.ui.screen.myAddresses.map

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.StageStateViewModel
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Location
import com.velroren.android.ui.screen.myAddresses.map.core.MapScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName
import app.country.manager.LocationStore
import kotlinx.coroutines.launch
import app.network.repository.AreaApi
import app.result.ApiResult
import app.navigation.ViewState

/**
 * ViewModel for [MapView].
 * Loads the area boundary and resolves the address of a picked location.
 */
class MapViewModel(
    private val requirements: MapScreenArgs.Requirements,
    private val areaRepository: AreaApi,
    private val countryManager: LocationStore,
    private val areaKey: String
) : StageStateViewModel() {
    /**
     * Keeps the latest boundary. MapView sets the same value again when the map becomes ready, so
     * observers run a second time.
     */
    val areaState = MutableLiveData<Area.WithBoundary>()
    val addressState = MutableLiveData<Location.WithAddress>()
    /**
     * Read once from the requirements at construction.
     */
    val location = requirements.location

    init {
        requestArea()
    }

    internal fun requestArea() {
        viewModelScope.launch {
            // Loading is set before the call, and each of the four result types then sets its own
            // final state.
            updateState(ViewState.Loading)
            areaRepository.fetchAreaBoundary(requirements.area.id).also {
                Log.d(it.simpleClassName, "requestArea: $it")
                when (it) {
                    is ApiResult.Data -> {
                        areaState.value = it.data
                        updateState(ViewState.Data)
                    }
                    is ApiResult.Empty -> updateState(ViewState.Empty)
                    is ApiResult.ApiError -> updateState(ViewState.ApiError(it.message))
                    is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
                }
            }
        }
    }

    fun requestLocate(location: Location) {
        viewModelScope.launch {
            // A missing country makes error() throw inside the coroutine, before the Loading state
            // is set.
            val countryCode = countryManager.getCountry()?.code
                ?: error("Country should not be null")

            updateState(ViewState.Loading)
            areaRepository.fetchAreaByLocation(
                location.lat,
                location.lng,
                countryCode
            ).also {
                // Only Data updates addressState, pairing the picked coordinates with the returned
                // address. NetworkError posts areaKey as an error, and Empty and ApiError are
                // ignored.
                when (it) {
                    is ApiResult.Data -> {
                        addressState.value = Location.WithAddress(location, it.data.address)
                    }
                    is ApiResult.NetworkError -> postError(areaKey)
                    else -> {}
                }
            }
            // Runs after every result, so Empty, ApiError and NetworkError also end in the Data
            // state.
            updateState(ViewState.Data)
        }
    }

}
