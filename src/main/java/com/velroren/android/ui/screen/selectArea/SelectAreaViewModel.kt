/*
 * Runs the area-picking screen. On creation it fetches the areas for a country and turns the
 * outcome into a screen state. The country comes from the screen arguments, or from the stored
 * location when the picked area is to be returned. Search text and group toggles go to the shared
 * area list state. A click on a single area either publishes it through the areas LiveData, or
 * stores the country and area, moves the app stage, initializes the cart and then replays a deep
 * link or posts the stage.
 */
package com.velroren.android.ui.screen.selectArea

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.areas.AreaListState
import app.country.manager.LocationStore
import app.navigation.ViewState
import app.network.repository.AreaApi
import app.result.ApiResult
import cart.CartManager
import com.velroren.android.core.appStage.AppStage
import com.velroren.android.core.appStage.AppStageManager
import com.velroren.android.entity.model.Area
import com.velroren.android.ui.screen.DeepLinkLauncher
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.selectArea.core.SelectAreaScreenArgs
import kotlinx.coroutines.launch
import ui.base.StageStateViewModel

class SelectAreaViewModel constructor(
    private val areaRepository: AreaApi,
    val countryManager: LocationStore,
    private val appStageManager: AppStageManager,
    val args: SelectAreaScreenArgs,
    val areaStateManager: AreaListState,
    private val cartManager: CartManager,
    private val deepLinkLauncher: DeepLinkLauncher
) : StageStateViewModel() {

    /**
     * Set only in the SetResultAndNavigateUp case, through setValue, so the click must arrive on
     * the main thread.
     */
    val areas = MutableLiveData<Area>()

    init {
        requestArea()
    }

    fun requestArea() {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            // For the result-returning case the stored country must already be set; if it is null
            // the coroutine throws after Loading was posted, and no later state replaces it.
            val country = when (val c = args.requirements) {
                is SelectAreaScreenArgs.Requirements.SelectApplicationArea -> c.country
                is SelectAreaScreenArgs.Requirements.SetResultAndNavigateUp -> {
                    countryManager.getCountry()
                        ?: throw IllegalStateException("Country should not be null!")
                }
            }
            when (val result = areaRepository.fetchAreas(country.id)) {
                is ApiResult.Data -> {
                    // A successful response with zero items shows Empty and leaves the area list
                    // state as it was; only a non-empty list replaces it before Data is posted.
                    if (result.data.items.isEmpty()) {
                        updateState(ViewState.Empty)
                    } else {
                        areaStateManager.setAreas(result.data.items)
                        updateState(ViewState.Data)
                    }
                }

                is ApiResult.ApiError -> updateState(ViewState.ApiError(result.message))
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }

    /**
     * Filtering runs on the shared area list state, so the shown list depends on what requestArea
     * stored there.
     */
    fun filterAreas(query: String) {
        viewModelScope.launch {
            areaStateManager.search(query)
        }
    }

    fun onAreaClickListener(area: Area) {
        // A group only opens or closes; a chosen area is handed back or becomes the app's area.
        if (area.items != null) {
            toggleCollapse(area)
            return
        }
        when (val requirements = args.requirements) {
            is SelectAreaScreenArgs.Requirements.SetResultAndNavigateUp -> {
                areas.setValue(area)
                return
            }

            is SelectAreaScreenArgs.Requirements.SelectApplicationArea -> {
                countryManager.country = requirements.country
                countryManager.area = area
            }
        }
        // The stage is updated at once, on the click, but is posted only later and only when the
        // screen was not opened from the switch-country dialog.
        val stage = appStageManager.updateStage(AppStage.SELECT_COUNTRY)
        viewModelScope.launch {
            // The cart is initialized before either the deep link is queued or the stage is
            // posted, because both run after this call in the same coroutine.
            cartManager.init()
            when (val source = args.source) {
                is Source.SwitchCountryDialog -> {
                    // When opened from the switch-country dialog, the stored deep link is replayed
                    // and the clicked stage is not posted. The area screen keeps the launcher
                    // waiting while the user picks; the pick made, the link may open from here.
                    deepLinkLauncher.ready = true
                    deepLinkLauncher.enqueue(source.uri, source)
                }

                else -> postStage(stage)
            }
        }
    }

    fun toggleCollapse(area: Area) {
        viewModelScope.launch {
            areaStateManager.toggleArea(area)
        }
    }
}
