package app.network.repository

import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.FilterAndSortOptions
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.ProductContainer
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface ProductApi {
    suspend fun getFilterAndSortOptions(): ApiResult<FilterAndSortOptions>

    suspend fun getProductDetail(productId: String): ApiResult<Product.Detail>

    /**
     * Takes both a product id and a SKU id as strings.
     */
    suspend fun getProductSummary(productId: String, skuId: String): ApiResult<Product.Summary>

    /**
     * Yields a ProductContainer, while listProducts yields a plain ItemContainer.
     */
    suspend fun searchProducts(query: String?, filterAndSort: FilterAndSort?): ApiResult<ProductContainer>

    suspend fun listProducts(filterAndSort: FilterAndSort): ApiResult<ItemContainer<Product>>
}

