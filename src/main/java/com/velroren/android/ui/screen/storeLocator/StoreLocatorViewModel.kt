/*
 * Loads the stores for the locator and publishes them, together with a view state. Loading starts
 * at construction. The state goes to Loading, then to Data, Empty, ApiError or NetworkError.
 */
package com.velroren.android.ui.screen.storeLocator

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import ui.base.StageStateViewModel
import app.model.Store
import kotlinx.coroutines.launch
import app.network.repository.RegistrationApi
import app.result.ApiResult
import app.navigation.ViewState

class StoreLocatorViewModel(
    private val miscRepository: RegistrationApi,
) : StageStateViewModel() {
    val stores = MutableLiveData<List<Store>>()

    init {
        requestStores()
    }

    fun requestStores() {
        updateState(ViewState.Loading)
        viewModelScope.launch {
            when (val value = miscRepository.fetchRegions()) {
                is ApiResult.Data -> {
                    // The list is set before the Data state, so observers reacting to Data already
                    // see it. Other outcomes keep the previous list.
                    stores.value = value.data.items
                    updateState(ViewState.Data)
                }
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.ApiError -> updateState(ViewState.ApiError(value.message))
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }
}
