/*
 * Loads the boundary for the view model's areaId inside viewModelScope and shows loading while it
 * runs. When data comes back, it stores the area and fires updateCartEvent for the dialog to act
 * on. A network error shows a message, and API errors or empty results change nothing.
 */
package com.velroren.android.ui.screen.myAddresses.select.changeCart

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.callback2.AreaViewModel
import com.velroren.nzcodebase.extenstions.simpleClassName
import kotlinx.coroutines.launch
import app.result.ApiResult
import app.navigation.ViewState

fun AreaViewModel.requestBoundary() {
    viewModelScope.launch {

        updateState(ViewState.Loading)

        val result = areaRepository.fetchAreaBoundary(areaId)
        Log.d(result.simpleClassName, "requestDelete: $result")

        when (result) {

            is ApiResult.Data -> {
                countryManager.setArea(result.data)
                // viewModelScope runs on the main thread, so setValue is allowed here, and a new
                // Any triggers the observers each time.
                updateCartEvent.setValue(Any())
            }
            is ApiResult.ApiError -> {  }
            is ApiResult.Empty -> {  }
            is ApiResult.NetworkError -> showError(networkErrorMsg)

        }

        // This runs after every result kind, so loading is cleared even when the request fails.
        updateState(ViewState.Data)
    }
}
