/*
 * Builds the settings screen state once, when the view model is created. It refreshes the
 * signed-in profile from the user API, keeping the cached one if that fails, adds the current
 * locale and a version label, posts the result to stateLiveData and then marks the view as Data.
 * Picking a country stores it in the location store and then empties the cart.
 */
package com.velroren.android.ui.screen.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import auth.AuthenticationManager
import ui.base.StageStateViewModel
import cart.CartManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import locale.AppLocale
import locale.GetCurrentAppLocaleUseCase
import app.country.manager.LocationStore
import com.velroren.android.entity.model.Country
import app.model.Profile
import zb.AndroidParameterUtils
import app.network.repository.UserApi
import app.result.ApiResult
import setting.UiSettingItem
import app.navigation.ViewState

class SettingViewModel(
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    private val androidParameterUtils: AndroidParameterUtils,
    private val authenticationManager: AuthenticationManager,
    private val userRepository: UserApi,
    private val countryManager: LocationStore,
    private val cartManager: CartManager,
) : StageStateViewModel() {

    val appLocale: AppLocale = getCurrentAppLocaleUseCase.execute()
    val stateLiveData: MutableLiveData<UiSettingItem> = MutableLiveData()

    init {
        viewModelScope.launch {
            // Only a non-null cached profile triggers the refresh and the Loading state. With no
            // profile, no request is made and the screen gets a null profile.
            val user = authenticationManager.currentProfile()?.let {
                updateProfile(it)
            }

            stateLiveData.value = UiSettingItem(
                appLocale = appLocale,
                version = "${androidParameterUtils.versionName} (#${androidParameterUtils.buildVersion})",
                profile = user,
            )

            // Runs after the LiveData is set, so Data also ends the Loading state that
            // updateProfile may have set.
            updateState(ViewState.Data)
        }
    }

    fun setCountry(country: Country) {
        countryManager.setCountry(country)
        // Returns at once; the cart is cleared later in the coroutine, outside the view model
        // scope, so leaving the screen does not cancel it.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            cartManager.removeAll()
        }
    }

    // Falls back to the given profile when the refresh does not return data
    private suspend fun updateProfile(user: Profile?): Profile? {
        // Shown before the network call. Only the caller in init switches the state back to Data.
        updateState(ViewState.Loading)

        // Any result other than Data, whether an error or empty, falls through to the cached
        // profile.
        return when (val eitherUser = userRepository.getProfile()) {
            is ApiResult.Data -> {
                eitherUser.data
            }

            else -> {
                user
            }
        }
    }
}
