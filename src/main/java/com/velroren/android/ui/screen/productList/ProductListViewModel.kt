/*
 * Exposes a paged product list whose items carry a notify-me toggle, and reloads it when the
 * filters or the login state change. A Pager builds a new ProductPagingSource on every
 * invalidation and hands it callbacks that push the query, secondary filters, landing, sort and
 * filter options into the LiveData fields. Each loaded product is mapped to a UiProduct and also
 * kept in productItems, so notify-me updates from NotifyMeFlowHolder can be applied to the items
 * already shown. resetProducts empties that list and invalidates the current source, which makes
 * the Pager load from scratch.
 */
package com.velroren.android.ui.screen.productList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import auth.AuthenticationManager
import ui.base.StageStateViewModel
import com.velroren.android.core.analytics.toAnalyticsFrom
import com.velroren.android.core.login.LoginController
import com.velroren.android.core.product.UiProduct
import com.velroren.android.core.product.applyNotifyUpdate
import com.velroren.android.core.product.toUiProduct
import com.velroren.android.core.useCase.SetNotifyMeUseCase
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import com.velroren.android.ui.screen.Source
import filter.FilterController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import locale.GetCurrentAppLocaleUseCase
import app.notifyme.NotifyMeFlowHolder
import pagingconfig.ProductPagingConfig
import app.product.ProductPagingSource
import app.network.repository.ProductApi

open class ProductListViewModel(
    private val productRepository: ProductApi,
    private val setNotifyMeUseCase: SetNotifyMeUseCase,
    val filterManager: FilterController,
    private val loginController: LoginController?,
    private val authenticationManager: AuthenticationManager,
    observeNotifyMeChangesUseCase: NotifyMeFlowHolder,
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    private val source: Source?
) : StageStateViewModel() {

    /**
     * The locale is read once, at construction, and is used to map every product loaded later.
     */
    private val appLocale = getCurrentAppLocaleUseCase.execute()
    /**
     * Holds the source the Pager created last, so resetProducts can invalidate it.
     */
    private var pagingSource: ProductPagingSource? = null

    // Products of the current paging source, kept to apply notify-me changes
    private val productItems = mutableListOf<UiProduct>()

    val productsLiveData: LiveData<PagingData<UiProduct>> =
        Pager(
            ProductPagingConfig()
        ) {
            // The Pager calls this factory again after each invalidation, so the list is cleared
            // and the reference replaced each time a new source is built.
            ProductPagingSource(
                productApi = productRepository,
                onQueryUpdated = queryLiveData::setValue,
                setProductList = productList::setValue,
                setFilters = filterManager::setOptionFilters,
                setSort = {
                    filterManager.updateSort(it)
                    notifyMeEvent.setValue(Unit)
                },
                setLanding = landingLiveData::setValue,
                setSort2 = sortLiveData::setValue,
                getFilter = filterManager.getResult()
            ).also { source ->
                productItems.clear()
                pagingSource = source
            }
        }.flow.asLiveData().map { pagingData ->
        pagingData.map { product ->
            product.toUiProduct(appLocale) { sku, isWantNotify, showLoading ->
                if (authenticationManager.isLoggedIn()) {
                    // The loading indicator is shown before the request and hidden after it,
                    // within one coroutine.
                    viewModelScope.launch {
                        showLoading.invoke(true)
                        // On success the use case passes back a message, which is posted through
                        // postSuccess.
                        setNotifyMeUseCase(
                            sku = sku,
                            notify = isWantNotify,
                            from = source.toAnalyticsFrom()
                        ) { message ->
                            postSuccess(message)
                        }
                        showLoading.invoke(false)
                    }
                } else {
                    // A guest sees no change to the product; the login sheet opens only if both
                    // source and loginController are set.
                    source?.let { loginController?.showLoginSheet(it) }
                }
            }.also {
                // Each mapped item is recorded so later notify-me changes can update it in place.
                productItems.add(it)
            }
        }
    }.cachedIn(viewModelScope)

    /**
     * Filter changes and a successful login both call resetProducts, so both reload the list from
     * the first page.
     */
    init {
        filterManager.setOnChangeListener {
            notifyMeEvent.setValue(Unit)
            loadingLiveData.setValue(it)
            resetProducts()
        }

        // A null change is skipped; otherwise every recorded item gets the update.
        observeNotifyMeChangesUseCase.flow
            .onEach { change ->
                change?.let {
                    productItems.forEach { item -> item.applyNotifyUpdate(change) }
                }
            }.launchIn(viewModelScope)

        authenticationManager.bindAuthListener { isSuccess ->
            if (isSuccess) {
                resetProducts()
            }
        }
    }

    val queryLiveData = MutableLiveData<String>()
    val productList = MutableLiveData<List<ProductContainer.SecondaryFilter>?>()
    val landingLiveData = MutableLiveData<ProductContainer.Landing?>()
    val loadingLiveData = MutableLiveData<Boolean?>()
    val sortLiveData = MutableLiveData<ProductContainer.EventEntity?>()
    val notifyMeEvent = SingleEventLiveData<Unit>()

    /**
     * Clearing the list before invalidating keeps items from the old source from receiving
     * notify-me updates.
     */
    fun resetProducts() {
        productItems.clear()
        pagingSource?.invalidate()
    }
}
