package app.network.repository

import com.velroren.android.entity.model.Country
import com.velroren.android.entity.model.ItemContainer
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface CountryApi {
    suspend fun fetchCountries(): ApiResult<ItemContainer<Country>>
}

