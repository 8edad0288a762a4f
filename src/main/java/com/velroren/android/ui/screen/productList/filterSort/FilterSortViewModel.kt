/*
 * Loads the filter and sort options when constructed and again on each requestFilterSort call.
 * Each load reports Loading and then one outcome state, and publishes the loaded options in
 * filterSortOptions.
 */
package com.velroren.android.ui.screen.productList.filterSort

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.repository.ProductApi
import app.result.ApiResult
import app.navigation.ViewState
import com.velroren.android.entity.model.FilterAndSortOptions
import kotlinx.coroutines.launch
import ui.base.StateViewModel

class FilterSortViewModel(
    private val productRepository: ProductApi
) : StateViewModel() {

    val filterSortOptions = MutableLiveData<FilterAndSortOptions>()

    init {
        requestFilterSort()
    }

    fun requestFilterSort() {
        viewModelScope.launch {
            updateState(ViewState.Loading)

            when (val result = productRepository.getFilterAndSortOptions()) {
                is ApiResult.Data -> {
                    // The options are set before the Data state is reported, so the new value is
                    // already in place when the state changes. On Empty or an error,
                    // filterSortOptions keeps its previous value.
                    filterSortOptions.value = result.data
                    updateState(ViewState.Data)
                }
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.ApiError -> updateState(ViewState.ApiError(result.message))
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }
}
