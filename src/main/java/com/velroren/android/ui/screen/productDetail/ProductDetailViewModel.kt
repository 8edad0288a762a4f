/*
 * Loads one product's detail for the detail screen, turns it into UI models and keeps its
 * notify-me flags in sync. Building the view model starts a load and subscribes to a shared
 * notify-me flow, whose non-null emissions are applied to whatever product productLiveData
 * currently holds. A load reports Loading, then either publishes a DetailedUiProduct followed by
 * Data, or moves to the Empty, ApiError or NetworkError state. Every SKU and related product built
 * here gets setNotifyStatus as its notify callback, which sends the change when the user is logged
 * in and otherwise shows login and reloads the product.
 */
package com.velroren.android.ui.screen.productDetail

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.login.sheet.ActionCallbackAdapter
import app.navigation.ViewState
import app.network.repository.ProductApi
import app.notifyme.NotifyMeFlowHolder
import app.result.ApiResult
import cart.CartManager
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.analytics.SourceAnalytics
import com.velroren.android.core.login.LoginController
import com.velroren.android.core.product.UiProduct
import com.velroren.android.core.product.UiProduct.DetailedUiProduct
import com.velroren.android.core.product.UiProduct.DetailedUiProduct.UiRelated
import com.velroren.android.core.product.UiSku.DetailedUiSku
import com.velroren.android.core.product.UiSku.UiBox
import com.velroren.android.core.product.applyNotifyUpdate
import com.velroren.android.core.product.toUiProduct
import com.velroren.android.core.useCase.SetNotifyMeUseCase
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.architecture.sub.SingleEventLiveData
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productDetail.core.ProductDetailScreenArgs
import com.velroren.nzcodebase.extenstions.simpleClassName
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import locale.GetCurrentAppLocaleUseCase
import pricing.toUiPrice
import ui.base.StageStateViewModel

class ProductDetailViewModel(
    private val screenArgs: ProductDetailScreenArgs,
    private val analytics: Analytics,
    private val productRepository: ProductApi,
    private val setNotifyMeUseCase: SetNotifyMeUseCase,
    private val loginController: LoginController,
    observeNotifyMeChangesUseCase: NotifyMeFlowHolder,
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    private val source: Source,
    val cartManager: CartManager,
) : StageStateViewModel() {

    /**
     * Read once at construction, so every price formatted by later loads uses this same locale.
     */
    private val currentAppLocale = getCurrentAppLocaleUseCase.execute()
    val productLiveData = SingleEventLiveData<UiProduct.DetailedUiProduct>()

    init {
        requestProductDetail()
        observeNotifyMeChangesUseCase.flow.onEach {
            // Before the first successful load the value is null, so an emission then changes
            // nothing.
            if (it != null) {
                val uiProduct = productLiveData.value

                // The held SKUs and related items are updated in place through applyNotifyUpdate;
                // productLiveData is not set again here.
                uiProduct?.skus?.forEach { sku ->
                    sku.applyNotifyUpdate(it)
                }

                uiProduct?.uiRelated?.items?.forEach { product ->
                    product.applyNotifyUpdate(it)
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Also called again from the login callback; each call launches a new coroutine, goes back to
     * Loading and replaces the product on success.
     */
    fun requestProductDetail() {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            val result = productRepository.getProductDetail(screenArgs.requirements.productSlug)
            Log.d(this@ProductDetailViewModel.simpleClassName, "requestProductDetail: $result")
            when (result) {
                is ApiResult.Data -> {
                    val data = result.data
                    val selectedSkuId = screenArgs.requirements.selectedSkuId
                    val detailedSkus = data.skus.map {
                        // The SKU's own price is formatted for a count of 1, while each box price
                        // below uses that box's count.
                        val price = it.price.toUiPrice(currentAppLocale, 1)
                        DetailedUiSku(
                            detailedModel = it,
                            detailPrice = price,
                            uiBoxes = ArrayList(it.boxes.map { box ->
                                UiBox(
                                    model = box,
                                    uiPrice = box.price.toUiPrice(currentAppLocale, box.count)
                                )
                            }),
                            productAttributes = data.attributes,
                            appLocale = currentAppLocale,
                            notifyListener = ::setNotifyStatus
                        )
                    }

                    // Requested SKU first, then the product's default SKU, then the last one
                    val selectedSku =
                        detailedSkus.firstOrNull { it.detailedModel.detailedId == selectedSkuId?.toInt() }
                            ?: detailedSkus.firstOrNull { sku -> sku.detailedModel.detailedId == data.defaultSkuId }
                            ?: detailedSkus.last()

                    // Related products are optional; when the response has none, uiRelated stays
                    // null.
                    val uiRelated = data.related?.let {
                        UiRelated(
                            title = it.title,
                            subtitle = it.subtitle,
                            items = it.list.map { product ->
                                product.toUiProduct(currentAppLocale, ::setNotifyStatus)
                            }
                        )
                    }
                    // For example, if the requested SKU id is 12 but no SKU has it, and the
                    // default SKU id 7 is present, SKU 7 becomes the selected one.
                    val uiProduct = DetailedUiProduct(
                        detailModel = data,
                        skus = detailedSkus,
                        selectedUiSku = selectedSku,
                        uiRelated = uiRelated
                    )
                    // The view is tracked against the selected SKU and the screen arguments'
                    // source, whereas notify changes report the constructor's source.
                    analytics.trackProductViewed(
                        uiProduct.selectedUiSku.detailedModel,
                        SourceAnalytics.toAnalyticsFrom(screenArgs.source)
                    )
                    // The product is published before the Data state, so anything reacting to Data
                    // already finds the value set.
                    productLiveData.setValue(uiProduct)
                    updateState(ViewState.Data)
                }

                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.ApiError -> updateState(ViewState.ApiError(result.message))
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }

    /**
     * onChange(true) is sent before the request and onChange(false) only after setNotifyMeUseCase
     * returns, which lets the caller show progress for the whole call. When the user is not logged
     * in, the requested status is not sent; login is shown and a successful login reloads the
     * whole product instead.
     */
    private fun setNotifyStatus(model: Sku, status: Boolean, onChange: (Boolean) -> Unit) {
        if (loginController.authenticationManager.isLoggedIn()) {
            onChange(true)
            viewModelScope.launch {
                setNotifyMeUseCase(
                    model,
                    status,
                    SourceAnalytics.toAnalyticsFrom(source)
                ) {
                    // Runs only when the use case invokes its callback, passing that result on to
                    // postSuccess.
                    postSuccess(it)
                }
                onChange(false)
            }
        } else {
            loginController.showLoginIfNeeded(source, false, ActionCallbackAdapter {
                requestProductDetail()
            })
        }
    }
}
