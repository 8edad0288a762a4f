/*
 * Holds the state of the home screen as LiveData. On creation it requests the config sync and the
 * home page, and it starts copying notify-me updates onto the loaded page. requestHomePage maps
 * each ApiResult to a ViewState and builds UiHome with a notify-me callback that asks users who
 * are not logged in to sign in. requestSync copies area, country and profile from the config.
 * setEnvironment hands off to EnvironmentSwitch.
 */
package com.velroren.android.ui.screen.navigator

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import zb.AndroidParameterUtils
import auth.AuthenticationManager
import cart.CartManager
import app.country.manager.LocationStore
import app.home.HomeRefreshListener
import locale.AppLocale
import locale.GetCurrentAppLocaleUseCase
import app.model.Sync
import app.navigation.ViewState
import app.network.repository.ConfigApi
import app.network.repository.HomeApi
import app.notifyme.NotifyMeFlowHolder
import app.prefs.PrefsHolder
import app.result.ApiResult
import com.velroren.android.core.analytics.SourceAnalytics
import com.velroren.android.core.appStage.AppStageManager
import com.velroren.android.core.environment.EnvironmentManager
import com.velroren.android.core.inAppUpdate.CheckUpdateManager
import com.velroren.android.core.login.LoginController
import com.velroren.android.core.useCase.SetNotifyMeUseCase
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.Environments
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.navigator.sub.UiHome
import com.velroren.android.ui.screen.navigator.sub.bindProducts
import com.velroren.android.ui.screen.navigator.sub.toUIHome
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ui.base.StageStateViewModel

class HomeViewModel(
    val homePageRepository: HomeApi,
    val appStageManager: AppStageManager,
    val syncRepository: ConfigApi,
    val countryManager: LocationStore,
    val authenticationManager: AuthenticationManager,
    val environmentStore: EnvironmentManager,
    val androidParameterUtils: AndroidParameterUtils,
    val cartManager: CartManager,
    val setNotifyMeUseCase: SetNotifyMeUseCase,
    val loginController: LoginController,
    val checkUpdateManager: CheckUpdateManager,
    val contactUsPromptManager: PrefsHolder,
    observeNotifyMeChangesUseCase: NotifyMeFlowHolder,
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    val source: Source,
) : StageStateViewModel() {

    /**
     * The locale is read once, at construction, and every later home page build reuses it.
     */
    val appLocale: AppLocale = getCurrentAppLocaleUseCase()

    val homePageState = MutableLiveData<UiHome?>()
    val syncResult = MutableLiveData<Sync?>()
    val selectedArea = MutableLiveData<Area?>()

    val environments = SingleEventLiveData<List<Environments.Environment>>()

    init {
        // Both requests run as separate coroutines, so their results can arrive in either order.
        requestSync()
        requestHomePage()
        // This shows the stored area at once, and requestSync later replaces it with the area from
        // the config.
        selectedArea.value = countryManager.area

        observeNotifyMeChangesUseCase.flow
            .onEach { state ->
                state ?: return@onEach
                // Updates that arrive before any home page has loaded are skipped, because there
                // is nothing to bind them to.
                val current = homePageState.value ?: return@onEach
                current.bindProducts(state)
            }
            .launchIn(viewModelScope)

        authenticationManager.bindAuthListener(HomeRefreshListener(this))
    }

    fun requestHomePage() {
        viewModelScope.launch {
            updateState(ViewState.Loading)

            when (val result = homePageRepository.fetchHome()) {
                is ApiResult.Data -> {
                    // The onNotifyChange lambda gets a SKU, the requested notify-me flag and a
                    // loading toggle from the UI.
                    homePageState.value = result.data.toUIHome(
                        currentAppLocale = appLocale,
                        m = checkUpdateManager,
                        prefsHolder = contactUsPromptManager,
                        onNotifyChange = { productSKU, notifyMe, showLoading ->
                            if (!authenticationManager.isLoggedIn()) {
                                loginController.showLoginSheet(source = source)
                                // A user who is not logged in only sees the login sheet, and no
                                // request is sent.
                                return@toUIHome
                            }
                            viewModelScope.launch {
                                // The loading indicator wraps the call, so showLoading(false) runs
                                // once setNotifyMeForCurrentCountry returns.
                                showLoading(true)
                                val analyticsFrom = SourceAnalytics.toAnalyticsFrom(source)
                                setNotifyMeUseCase.setNotifyMeForCurrentCountry(
                                    sku = productSKU,
                                    notifyMe = notifyMe,
                                    from = analyticsFrom,
                                    called = ::postSuccess
                                )
                                showLoading(false)
                            }
                        }
                    )

                    // Data is reported only after homePageState has been set, so observers
                    // reacting to the state find the page already present.
                    updateState(ViewState.Data)
                }

                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.ApiError -> updateState(ViewState.ApiError(result.message))
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }

    /**
     * Switches the app to the environment picked in the debug environment dialog.
     */
    fun setEnvironment(environment: Environments.Environment) {
        // The switch runs in viewModelScope, so clearing this view model cancels a switch that has
        // not finished.
        viewModelScope.launch { EnvironmentSwitch(this@HomeViewModel, environment).run() }
    }

    fun requestSync() {
        viewModelScope.launch {
            val response = syncRepository.fetchConfig()

            // Responses other than Data are ignored here and leave all the fields unchanged.
            if (response is ApiResult.Data) {
                val value = response.data
                // selectedArea takes the config's area even when it is null, but countryManager is
                // updated only with a non-null area.
                selectedArea.value = value.area
                value.area?.let(countryManager::setArea)

                // Finds the config entry with the same id as the stored country. For example, a
                // stored id of 5 and config ids [3, 5] store entry 5 again. If nothing matches,
                // the stored country stays as it is.
                val country = value.countries.firstOrNull {
                    val current = countryManager.country
                    it.id == current?.id
                }
                country?.let(countryManager::setCountry)

                value.profile?.let(authenticationManager::setProfile)
                // syncResult is set last, so its observers see the area, country and profile
                // already updated.
                syncResult.value = value
            }
        }
    }
}
