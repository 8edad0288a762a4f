/*
 * Loads a product summary for a deep-linked product and turns it into the selection that the
 * summary sheet shows. Creating the view model starts the request at once, and requestSummary can
 * be called again to retry. Each call reports Loading and then either posts the built
 * ProductSelection and reports Data, or reports the matching error or empty state.
 */
package com.velroren.android.ui.screen.navigator.productSummary

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.StateViewModel
import cart.CartManager
import com.velroren.android.ui.screen.DeepLinkLauncher
import app.country.manager.LocationStore
import kotlinx.coroutines.launch
import locale.AppLocale
import locale.GetCurrentAppLocaleUseCase
import app.productselection.ProductSelection
import app.network.repository.ProductApi
import app.result.ApiResult
import app.navigation.ViewState

class ProductSummaryViewModel(
    val dialogConfig: DeepLinkLauncher.DialogConfig.ProductSummary,
    val cartManager: CartManager,
    val countryManager: LocationStore,
    private val productRepository: ProductApi,
    private val getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase
) : StateViewModel() {

    /**
     * Set only on a successful load, and left unchanged on errors; the sheet's confirm action
     * treats an unset value as product not found.
     */
    val summaryState = MutableLiveData<ProductSelection>()

    init {
        requestSummary()
    }

    fun requestSummary() {
        updateState(ViewState.Loading)

        viewModelScope.launch {
            when (val result = productRepository.getProductSummary(dialogConfig.countryCode, dialogConfig.productSlug)) {
                is ApiResult.Data -> {
                    val locale = getCurrentAppLocaleUseCase()
                    val product = result.data
                    // The SKU named in the config is used when it is one of the product's SKUs;
                    // when skuId is null or unknown, the product's default SKU is used.
                    val selectedSku = product.skus.firstOrNull { it.id == dialogConfig.skuId } ?: product.findDefaultSku()

                    // Null when the config's area id is null or is not one of the areas the
                    // product is offered in.
                    val activeArea = product.areas.firstOrNull { it.id == dialogConfig.areaId }
                    val pickupDelivery = countryManager.area

                    // productLocale keeps the app's language but takes the product's country, so
                    // the sheet's comparison turns on the country alone.
                    val summary = ProductSelection(
                        selectedSku = selectedSku,
                        pickupArea = pickupDelivery,
                        deliveryArea = activeArea,
                        appLocale = locale,
                        productLocale = AppLocale(locale.language, product.country)
                    )

                    // postValue hands the value over to the main thread, so observers may receive
                    // it after the Data state has already been set.
                    summaryState.postValue(summary)
                    updateState(ViewState.Data)
                }

                is ApiResult.ApiError -> updateState(ViewState.ApiError(result.message))
                is ApiResult.Empty -> updateState(ViewState.Empty)
                is ApiResult.NetworkError -> updateState(ViewState.NetworkError)
            }
        }
    }
}
