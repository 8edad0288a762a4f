/*
 * Drives a search screen by loading either home content for a search term or the default home
 * content, then publishing the result as a UiHome value and a ViewState. The private state field
 * records which kind of load last ran, so that retry, a fresh login and saveTerm can repeat or
 * report it. Every load runs as a child of one Job, and each new load cancels the earlier children
 * first, so only the newest request updates the screen. Notify-me changes from a shared flow are
 * bound into the current UiHome, and a product's notify-me toggle reaches the use case only for a
 * logged-in user.
 */
package com.velroren.android.ui.screen.search

import androidx.lifecycle.viewModelScope
import auth.AuthenticationManager
import ui.base.StageStateViewModel
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.analytics.toAnalyticsFrom
import com.velroren.android.core.login.LoginController
import com.velroren.android.core.useCase.SetNotifyMeUseCase
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.navigator.sub.UiHome
import com.velroren.android.ui.screen.navigator.sub.bindProducts
import com.velroren.android.ui.screen.navigator.sub.toUIHome
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import locale.GetCurrentAppLocaleUseCase
import app.notifyme.NotifyMeFlowHolder
import app.network.repository.HomeContentApi
import app.result.ApiResult
import app.navigation.ViewState

class SearchViewModel(
    term: String?,
    private val searchRepository: HomeContentApi,
    private val analytics: Analytics,
    private val setNotifyMeUseCase: SetNotifyMeUseCase,
    private val loginController: LoginController,
    private val authenticationManager: AuthenticationManager,
    observeNotifyMeChangesUseCase: NotifyMeFlowHolder,
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    private val source: Source,
) : StageStateViewModel() {

    /**
     * Read once at construction and reused for every toUIHome mapping below.
     */
    val appLocale = getCurrentAppLocaleUseCase()

    // Parent job of the search loads, so a new request cancels the running one
    private val scope = Job()

    /**
     * Which load the screen last asked for: ClearState before any load or after requestClear,
     * EmptyState for the default content, and Details for a term search together with its
     * analytics origin.
     */
    sealed class SearchState {
        object ClearState : SearchState()
        object EmptyState : SearchState()
        data class Details(val term: String, val from: String?) : SearchState()
    }

    /**
     * init always replaces this, because every path through loadEmptyTerm or search sets
     * EmptyState or Details.
     */
    private var state: SearchState = SearchState.ClearState

    /**
     * Holds the last mapped home content; the notify-me observer in init rebinds products on its
     * current value.
     */
    val uiHome = SingleEventLiveData<UiHome>()

    init {

        // A null term loads the default content; a given term is searched and tagged with the
        // Barcode origin.
        if (term == null) {
            loadEmptyTerm()
        } else {
            search(term, Analytics.AnalyticsFrom.Barcode.value)
        }
        observeNotifyMeChangesUseCase.flow
            .onEach {
                // Null emissions are skipped, and so are changes that arrive while uiHome has no
                // value yet.
                if (it != null) uiHome.value?.bindProducts(it)
            }
            .launchIn(viewModelScope)
        // When an auth change leaves the user logged in, the last load is repeated so the content
        // matches the new session; ClearState has nothing to repeat, and a logout triggers
        // nothing.
        authenticationManager.bindAuthListener {
            if(authenticationManager.isLoggedIn()){
                viewModelScope.launch {
                    when(state){
                        SearchState.ClearState -> {}
                        SearchState.EmptyState -> {
                            loadEmptyTerm()
                        }
                        is SearchState.Details -> {
                            search(term = (state as SearchState.Details).term, (state as SearchState.Details).from)
                        }
                    }
                }
            }
        }
    }

    fun search(term: String, from: String?) {
        // Blank terms and terms under three characters fall back to the default content. For
        // example, "ab" loads the home list unless the state is already EmptyState; in that case
        // nothing reloads and the earlier load stands.
        if (term.length < 3 || term.isBlank()) {
            if (state != SearchState.EmptyState) loadEmptyTerm()
            return
        }
        // Cancel any running load before recording the new state, so a slower earlier response
        // cannot overwrite this one's result.
        scope.cancelChildren()

        state = SearchState.Details(term = term, from = from)
        // Passing scope makes that Job the parent instead of viewModelScope's job, so
        // cancelChildren and the scope.cancel in onCleared both stop this coroutine.
        viewModelScope.launch(scope) {
            updateState(ViewState.Loading)
            when (val response = searchRepository.getHomeByCode(term)) {
                is ApiResult.Data -> {
                    // A successful response with no items is shown as Empty, the same as
                    // ApiResult.Empty.
                    if (response.data.items.isEmpty()) {
                        updateState(ViewState.Empty)
                    } else {
                        // The callback handles a product's notify-me toggle. A logged-in user gets
                        // the use case wrapped in showLoading(true) and showLoading(false), with
                        // its message posted as a success; anyone else gets the login sheet for
                        // this screen's source.
                        uiHome.setValue(response.data.toUIHome(
                            appLocale,
                            null,
                            null,
                            { sku, notifyMe, showLoading ->
                                if(authenticationManager.isLoggedIn()){
                                    // Launched in viewModelScope rather than scope, so a new
                                    // search or clear does not cancel a toggle that is already in
                                    // progress.
                                    viewModelScope.launch {
                                        showLoading(true)
                                        val source = source.toAnalyticsFrom()
                                        setNotifyMeUseCase(
                                            sku = sku,
                                            notify = notifyMe,
                                            from = source,
                                            onMessage = { message ->
                                                postSuccess(message)
                                            }
                                        )
                                        // Runs after the use case returns, so the loading
                                        // indicator covers the whole call.
                                        showLoading(false)
                                    }
                                } else {
                                    loginController.showLoginSheet(source)
                                }
                            }
                        ))
                        // Data is reported only after uiHome already holds the new content.
                        updateState(ViewState.Data)
                    }
                }
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.ApiError -> updateState(ViewState.ApiError(response.message))
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }

        }

    }

    /**
     * Loads the default home content through getHome, mapped and reported the same way as in
     * search, and marks the state EmptyState so that retry and re-login repeat this load.
     */
    private fun loadEmptyTerm() {
        scope.cancelChildren()
        state = SearchState.EmptyState
        viewModelScope.launch(scope) {
            updateState(ViewState.Loading)
            when (val response = searchRepository.getHome()) {
                is ApiResult.Data -> {
                    if (response.data.items.isEmpty()) {
                        updateState(ViewState.Empty)
                    } else {
                        uiHome.setValue(response.data.toUIHome(
                            appLocale,
                            null,
                            null,
                            { sku, notifyMe, showLoading ->
                                if(authenticationManager.isLoggedIn()){
                                    viewModelScope.launch {
                                        showLoading(true)
                                        val source = source.toAnalyticsFrom()
                                        setNotifyMeUseCase(
                                            sku = sku,
                                            notify = notifyMe,
                                            from = source,
                                            onMessage = { message ->
                                                postSuccess(message)
                                            }
                                        )
                                        showLoading(false)
                                    }
                                } else {
                                    loginController.showLoginSheet(source)
                                }

                            }
                        ))
                        updateState(ViewState.Data)
                    }
                }
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.ApiError -> updateState(ViewState.ApiError(response.message))
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }

        }
    }

    /** Clears the search: the screen goes back to the default home content. */
    fun requestClear() {
        state = SearchState.ClearState
        // retry sees ClearState and takes its refresh path.
        retry()
    }

    /**
     * Repeats the load recorded in state. For ClearState it first calls refreshHome and then loads
     * the default content through loadEmptyTerm, which sets EmptyState, so a second retry reloads
     * without refreshing.
     */
    fun retry() {
        when (state) {
            is SearchState.Details -> search(
                term = (state as SearchState.Details).term,
                from = (state as SearchState.Details).from
            )
            is SearchState.EmptyState -> loadEmptyTerm()
            is SearchState.ClearState -> {
                state = SearchState.ClearState
                scope.cancelChildren()
                viewModelScope.launch(scope) {
                    updateState(ViewState.Loading)
                    // Runs under scope, so a later search cancels it; once the search is
                    // cleared (Data or Empty), the default home content loads again.
                    when (val response = searchRepository.refreshHome()) {
                        is ApiResult.Data, is ApiResult.Empty -> loadEmptyTerm()
                        is ApiResult.ApiError -> updateState(ViewState.ApiError(response.message))
                        is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
                    }

                }

            }
        }
    }

    /**
     * Cancels scope because its coroutines are not children of viewModelScope and would otherwise
     * keep running after the ViewModel is cleared.
     */
    override fun onCleared() {
        scope.cancel()
    }


    /**
     * Only a term search is reported: it is tracked with its origin, defaulting to SearchBox when
     * none was given, and the term is then passed to dismissHome. ClearState and EmptyState do
     * nothing here.
     */
    fun saveTerm() {
        viewModelScope.launch {
            if (state is SearchState.Details) {
                analytics.trackProductSearched(
                    (state as SearchState.Details).term,
                    (state as SearchState.Details).from
                        ?: Analytics.AnalyticsFrom.SearchBox.value
                )
                searchRepository.dismissHome((state as SearchState.Details).term)
            }
        }
    }
}
