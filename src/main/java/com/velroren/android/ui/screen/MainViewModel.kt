/*
 * Sets up the main screen at startup. It takes the environment from saved state or fetches it,
 * then configures the network SDK with that environment. Results reach the UI through three
 * LiveData streams. It also collects server metadata: responses with a message become one-shot UI
 * messages, and a 409 response moves the app back to onboarding. When the environment changes, the
 * current language is synced to analytics. Cart setup and saving the version code run once, at
 * construction.
 */
package com.velroren.android.ui.screen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.appStage.AppStage
import com.velroren.android.core.appStage.AppStageManager
import com.velroren.android.core.environment.EnvironmentManager
import com.velroren.android.core.notification.NotificationOptInChangeObserver
import com.velroren.android.entity.model.Environments
import com.velroren.android.entity.model.toUrl
import com.velroren.android.network.CollectedMetaHub
import com.velroren.android.network.ECSDKEnvironmentConfiguration
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import app.navigation.ViewState
import app.localization2.LanguageRepository
import app.version.VersionCodeManager
import app.preferences.NotificationManager
import cart.CartManager
import ui.base.UiMessage
import zb.AndroidParameterUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MainViewModel(
    private val environmentStore: EnvironmentManager,
    private val androidParameterUtils: AndroidParameterUtils,
    private val ncs: LanguageRepository,
    private val savedStateHandle: SavedStateHandle,
    private val analytics: Analytics,
    private val appStageManager: AppStageManager,
    private val cartManager: CartManager,
    private val notificationManager: NotificationManager,
    versionCodeManager: VersionCodeManager
) : ViewModel() {

    /**
     * Fed only by the metadata flow collected in init.
     */
    val resultEvents = SingleEventLiveData<UiMessage>()

    /**
     * Set only by fetchEnvironments, so it stays unset when the environment was restored from
     * saved state.
     */
    val loadingState = MutableLiveData<ViewState>()

    /**
     * Carries the stage returned by appStageManager after a 409 response.
     */
    val appStageEvents = SingleEventLiveData<AppStage>()

    init {
        // Reuse the environment kept in the saved state, otherwise fetch it
        val currentEnvironment = savedStateHandle.get<Environments.Environment>("env")

        // A restored environment skips the network fetch entirely.
        if (currentEnvironment != null) {
            configureEnvironment(currentEnvironment)
        } else {
            fetchEnvironments()
        }

        // Only re-syncs the language; the SDK is not reconfigured here.
        environmentStore.addListener(object : EnvironmentManager.EnvironmentListener {
            override fun onEnvironmentChanged(newEnvironment: Environments.Environment) {
                ncs.getCurrentLanguage()?.let {
                    analytics.notification.syncLanguage(it)
                }
            }
        })

        CollectedMetaHub.collectedMetaFlow.onEach {
            // A 409 (HTTP conflict) sends the app back to onboarding; any message on the same
            // response is still shown below.
            if (it.meta.code == 409 /*HttpURLConnection.HTTP_CONFLICT*/) {
                appStageEvents.setValue(appStageManager.updateStage(AppStage.ON_BOARDING))
            }
            // Null or empty messages produce no event.
            it.meta.message?.takeIf { it.isNotEmpty() }?.let { message ->
                val uiMessage: UiMessage? = when (it.meta.messageType) {
                    // Types 1, 2 and 3 map to success, error and warning; any other type gives
                    // null, so nothing is emitted.
                    1 -> UiMessage.Success(message)
                    2 -> UiMessage.Error(message)
                    3 -> UiMessage.Warning(message)
                    else -> null
                }
                uiMessage?.let { resultEvents.setValue(it) }
            }
        }.launchIn(viewModelScope)

        viewModelScope.launch {
            // Runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
            cartManager.init()
        }

        versionCodeManager.saveVersionCode()
    }

    /**
     * Goes Loading, then NetworkError when no environment comes back, otherwise Data; returns the
     * launched Job.
     */
    fun fetchEnvironments() = viewModelScope.launch {
        loadingState.value = ViewState.Loading

        val result = environmentStore.getEnvironment()

        if (result == null) {
            loadingState.value = ViewState.NetworkError
        } else {
            // Stored before configuring, so a recreated ViewModel takes the restored path in init.
            savedStateHandle["env"] = result

            // Any exception from configuration is discarded, so loadingState still reaches Data.
            runCatching {
                configureEnvironment(result)
            }

            loadingState.value = ViewState.Data
        }
    }

    private fun configureEnvironment(env: Environments.Environment) {
        val url = env.toUrl()
        // Falls back to "en" when the repository has no identifier.
        val defaultLanguageIdentifier = ncs.getLanguageIdentifier() ?: "en"

        ECSDKEnvironmentConfiguration.initializeWith(
            baseUrl = url,
            defaultLanguageIdentifier = defaultLanguageIdentifier,
            apiVersion = android.os.Build.VERSION.SDK_INT,
            requestTimeout = 10.toDuration(DurationUnit.SECONDS),
            bodyKey = { "BODY_KEY_PLACEHOLDER" },
            hashKey = { "HASH_KEY_PLACEHOLDER" }
        )

        // Each call adds another observer, closed when the ViewModel is cleared.
        addCloseable(NotificationOptInChangeObserver(analytics, notificationManager))

        ncs.getCurrentLanguage()?.let { analytics.notification.syncLanguage(it) }
    }
}
