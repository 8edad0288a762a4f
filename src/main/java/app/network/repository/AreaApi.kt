package app.network.repository

import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.ItemContainer
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface AreaApi {
    suspend fun fetchAreaBoundary(areaId: Int): ApiResult<Area.WithBoundary>

    /**
     * Latitude and longitude are doubles; a query string goes with them.
     */
    suspend fun fetchAreaByLocation(latitude: Double, longitude: Double, query: String): ApiResult<Area.WithAddress>

    suspend fun fetchAreas(id: Int): ApiResult<ItemContainer<Area>>
}

