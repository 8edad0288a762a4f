/*
 * Pages the user's notify entries from NotifyApi through a NotifyRemoteSource, turns each into a
 * UiNotify built with the current app locale, and caches the paged stream in viewModelScope. The
 * Pager factory stores each new source in pagingSource, so later code can invalidate whichever
 * source is current. Each non-null change event from NotifyMeFlowHolder invalidates that source,
 * unless removeNotify has set skipNextRefresh because it invalidates the source itself once the
 * use case returns.
 */
package com.velroren.android.ui.screen.notifyMeList

import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.Pager
import androidx.paging.map
import ui.base.StageStateViewModel
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.product.toUiSku
import com.velroren.android.core.useCase.SetNotifyMeUseCase
import app.country.manager.LocationStore
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import locale.GetCurrentAppLocaleUseCase
import app.notifyme.NotifyMeFlowHolder
import ui.notify.NotifyRemoteSource
import app.ui.notify.UiNotify
import pagingconfig.DefaultPagingConfig
import app.network.repository.NotifyApi

class NotifyMeListViewModel(
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    private val notifyRepository: NotifyApi,
    val countryManager: LocationStore,
    private val setNotifyMeUseCase: SetNotifyMeUseCase,
    observeNotifyMeChangesUseCase: NotifyMeFlowHolder,
) : StageStateViewModel() {

    private val appLocale = getCurrentAppLocaleUseCase()
    val area = countryManager.area
    /**
     * Null until the Pager first builds a source, so the safe-call invalidate calls do nothing
     * before the first load.
     */
    var pagingSource: NotifyRemoteSource? = null

    // Set while this screen removes a notify itself, so the resulting change event does not refresh twice.
    private var skipNextRefresh = false

    /**
     * Every invalidate makes the Pager call this factory again, so pagingSource is replaced with
     * the fresh source.
     */
    val notifyLiveData = Pager(DefaultPagingConfig()) {
        NotifyRemoteSource(notifyRepository).also {
            pagingSource = it
        }
    }.flow.asLiveData().map { pagingData ->
        pagingData.map {
            UiNotify(it, appLocale, it.sku.toUiSku(appLocale))
        }
    }.cachedIn(viewModelScope)

    init {
        observeNotifyMeChangesUseCase.flow.onEach {
            if (it != null) {
                if (!skipNextRefresh) {
                    pagingSource?.invalidate()
                }
            }
            // Cleared on every event, null included, so one removal skips at most one refresh.
            skipNextRefresh = false
        }.launchIn(viewModelScope)
    }

    fun removeNotify(uiNotify: UiNotify) {
        viewModelScope.launch {
            // Entries with no area are left alone, and the coroutine ends before the flag is set.
            val notifyArea = uiNotify.area ?: return@launch
            skipNextRefresh = true
            setNotifyMeUseCase(
                uiNotify.uiSku.independent,
                false,
                notifyArea,
                Analytics.AnalyticsFrom.NotifyList,
                ::postSuccess
            )
            // Reloads the list after the use case call returns.
            pagingSource?.invalidate()
        }
    }
}
