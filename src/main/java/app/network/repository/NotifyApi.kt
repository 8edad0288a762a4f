package app.network.repository

import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Notify
import com.velroren.android.entity.model.Sku
import app.model.EmptyResult
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface NotifyApi {
    suspend fun fetchNotifications(type: String?): ApiResult<ItemContainer<Notify>>

    suspend fun requestStockAlert(sku: Sku): ApiResult<EmptyResult>

    /**
     * Removes the alert; takes an area in addition to the SKU.
     */
    suspend fun removeStockAlert(sku: Sku, area: Area?): ApiResult<EmptyResult>
}

