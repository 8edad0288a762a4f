/*
 * Drives an address form that either creates a new address or edits an existing one, depending on
 * the screen requirements. On creation, init loads the form fields and emits them through
 * fieldsEvent. saveAddress first sends the entered values to updatePreferences. If that returns no
 * suggestions, requestAddOrEditAddress creates or updates the address. Otherwise the suggestions
 * go to the screen through saveResultEvent. Each network call sets Loading first, and each result
 * branch sets the view state again.
 */
package com.velroren.android.ui.screen.myAddresses.detail

import androidx.lifecycle.viewModelScope
import app.country.manager.LocationStore
import locale.GetCurrentAppLocaleUseCase
import app.model.AddressSuggestion
import app.navigation.NavAction
import app.navigation.ViewState
import app.network.repository.UserApi
import app.result.ApiResult
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetailScreenArgs
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetailScreenArgs.Requirements
import com.velroren.android.ui.screen.myAddresses.detail.core.mapToUiAddress
import kotlinx.coroutines.launch
import ui.base.StageStateViewModel

class AddressDetailViewModel(
    internal val requirements: AddressDetailScreenArgs.Requirements,
    private val getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    private val countryManager: LocationStore,
    private val userRepository: UserApi,
    private val locale: String,
) : StageStateViewModel() {

    internal var primaryFieldState: AddressDetail.AddressField.AreaField? = null
    internal var secondaryFieldState: AddressDetail.AddressField.MapField? = null
    internal var tertiaryFieldState: AddressDetail.AddressField.CountryField? = null
    internal var quaternaryFieldState: AddressDetail.AddressField.PhoneField? = null

    /**
     * Emits the address returned by a successful create or update.
     */
    val addressEvent = SingleEventLiveData<Address>()
    /**
     * Emits the built form, for both new and edited addresses.
     */
    val fieldsEvent = SingleEventLiveData<AddressDetail>()
    /**
     * Emits the preferences result when it carries suggestions the user can choose from.
     */
    val saveResultEvent = SingleEventLiveData<AddressSuggestion>()

    init {
        // Runs once per view model instance, so the form is requested as soon as the screen's view
        // model is created.
        requestFields()
    }

    /**
     * Builds the form: a new address loads the field layout from the server, an edited one is
     * filled from the address passed in. Also the screen's retry action.
     */
    fun requestFields() {
        // Only NewAddress performs a network call and shows Loading. Edit builds the form
        // synchronously from data already held in the requirements.
        when (requirements) {
            is Requirements.NewAddress -> viewModelScope.launch {
                updateState(ViewState.Loading)
                // Each ApiResult variant maps to a view state; an ApiError passes its server
                // message to the screen.
                when (val addressFields = userRepository.getAddressFields()) {
                    is ApiResult.Data -> {
                        fieldsEvent.setValue(
                            addressFields.data.items.mapToUiAddress(
                                addressFields.data.fillStreet.orEmpty(),
                                addressFields.data.defaultField.orEmpty(),
                                getCurrentAppLocaleUseCase(),
                                countryManager.getArea(),
                                addressFields.data.hasCustomValidation,
                            )
                        )
                        // Set after the fields are emitted, so the form is published before the
                        // state switches away from Loading.
                        updateState(ViewState.Data)
                    }
                    is ApiResult.Empty -> updateState(ViewState.Empty)
                    is ApiResult.ApiError -> updateState(
                        ViewState.ApiError(
                            addressFields.message
                        )
                    )
                    is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
                }
            }
            is Requirements.Edit -> {
                // The edited address supplies its own items and street/default settings, and
                // missing strings fall back to empty values as in the new-address branch.
                val address = requirements.address
                fieldsEvent.setValue(
                    address.items.mapToUiAddress(
                        address.fillStreet.orEmpty(),
                        address.defaultField.orEmpty(),
                        getCurrentAppLocaleUseCase(),
                        countryManager.getArea(),
                        address.hasCustomValidation,
                    )
                )
                updateState(ViewState.Data)
            }
        }
    }

    /**
     * Creates the address for NewAddress or updates it by the existing address id for Edit, using
     * the same field map in both cases.
     */
    internal fun requestAddOrEditAddress(fieldValues: Map<String, String>) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            val result = when (requirements) {
                is Requirements.NewAddress -> userRepository.createAddress(fieldValues)
                is Requirements.Edit -> userRepository.updateAddress(
                    requirements.address.id,
                    fieldValues
                )
            }

            // Data emits the saved address, and Empty navigates up. An ApiError emits nothing
            // beyond the final state change. A NetworkError posts an error built with the locale.
            when (result) {
                is ApiResult.Data -> addressEvent.setValue(result.data)
                is ApiResult.Empty -> events.setValue(NavAction.Up)
                is ApiResult.ApiError -> Unit
                is ApiResult.NetworkError -> postError(locale)
            }
            // Reached after every branch, so the Loading set above always ends.
            updateState(ViewState.Data)
        }
    }

    fun saveAddress(addressDetail: AddressDetail) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            // The field values go to the preferences call before any create or update.
            when (val result = userRepository.updatePreferences(addressDetail.getFieldValues())) {
                is ApiResult.Data -> {
                    // Saved directly only when there are no suggestions to offer
                    if (result.data.suggestions.isEmpty()) {
                        // This launches a separate coroutine, which sets Loading again and
                        // restores Data when the create or update finishes.
                        requestAddOrEditAddress(addressDetail.getFieldValues())
                    } else {
                        saveResultEvent.setValue(result.data)
                    }
                }
                is ApiResult.ApiError, is ApiResult.Empty -> updateState(ViewState.Data)
                is ApiResult.NetworkError -> {
                    postError(locale)
                    updateState(ViewState.Data)
                }
            }
        }
    }
}
