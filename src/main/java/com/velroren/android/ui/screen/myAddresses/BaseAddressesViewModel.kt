/*
 * Loads a list of addresses through a suspend request, publishes it in LiveData and keeps one
 * selected address consistent with that list, setting a view state before and after each call. The
 * secondary constructor uses the repository's default-address call as that request. Loading starts
 * in init, so the request runs as soon as the model is built.
 */
package com.velroren.android.ui.screen.myAddresses

import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import ui.base.StageStateViewModel
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.ItemContainer
import com.velroren.nzcodebase.extenstions.simpleClassName
import kotlinx.coroutines.launch
import app.navigation.ViewState
import app.network.repository.UserApi
import app.result.ApiResult

open class BaseAddressesViewModel(
    val userRepository: UserApi,
    var selectedAddress: Address?,
    val sendRequest: suspend () -> ApiResult<ItemContainer<Address>>,
    val retryKey: String,
) : StageStateViewModel() {
    constructor(
        userRepository: UserApi,
        selectedAddress: Address?,
        retryKey: String,
    ) : this(userRepository, selectedAddress, { userRepository.getDefaultAddress() }, retryKey)

    val addresses = MutableLiveData<List<Address>>()

    init {
        Log.d(simpleClassName, "selectedAddress= $selectedAddress")
        // Property initializers and init run in declaration order, so addresses already exists
        // here when the launched request later writes to it.
        requestAddress()
    }

    fun requestAddress() {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            when (val apiResponse: ApiResult<ItemContainer<Address>> =
                sendRequest()) {
                is ApiResult.Data -> {
                    val itemsList: List<Address> = apiResponse.data.items
                    if (itemsList.isEmpty()) {
                        updateState(ViewState.Empty)
                        return@launch
                    }
                    // Keep the current selection while it is still listed; otherwise prefer an
                    // available address with the flag set, then any available one.
                    if (selectedAddress == null || itemsList.none { selectedAddress?.id == it.id }) {
                        // A null isAvailable counts as available. Example: for [A flagged but
                        // unavailable, B available, C flagged and available], C is chosen; without
                        // C, B is chosen. If every item is unavailable, the selection becomes
                        // null.
                        selectedAddress =
                            itemsList.find { it.defaultValueTrue && (it.isAvailable ?: true) }
                                ?: itemsList.find { it.isAvailable ?: true }
                    }
                    addresses.setValue(itemsList)
                    updateState(ViewState.Data)
                }
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.ApiError -> updateState(ViewState.ApiError(apiResponse.message))
            }
        }
    }

    public fun removeAddress(addressInfo: Address) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            when (userRepository.saveAddress(addressInfo)) {
                is ApiResult.Data -> Unit
                is ApiResult.Empty -> {
                    // The selection is cleared but not replaced; only a later requestAddress call
                    // picks a new one.
                    if (selectedAddress?.id == addressInfo.id) selectedAddress = null

                    with(addresses) {
                        value?.run {
                            filter { addressInfo.id != it.id }.also {
                                if (it.isEmpty()) {
                                    updateState(ViewState.Empty)
                                    // Returning here skips the final Data state and leaves the
                                    // LiveData holding the old list.
                                    return@launch
                                }
                                setValue(it)
                            }
                        }
                    }
                }
                is ApiResult.ApiError -> Unit
                is ApiResult.NetworkError -> { postError(retryKey) }
            }
            // Also reached after ApiError and NetworkError and when the held list is null, so the
            // screen shows Data in those cases too.
            updateState(ViewState.Data)
        }
    }
}
