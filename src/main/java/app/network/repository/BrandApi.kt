package app.network.repository

import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.ItemContainer
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface BrandApi {
    suspend fun searchBrands(query: String?): ApiResult<ItemContainer<Brand.WithMedia>>
}

