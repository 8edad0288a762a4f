package app.network.repository

import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.ItemContainer
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface CategoryApi {
    suspend fun searchCategories(query: String?): ApiResult<ItemContainer<Category.WithMedia>>
}

