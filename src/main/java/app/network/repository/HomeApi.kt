package app.network.repository

import com.velroren.android.entity.model.Home
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface HomeApi {
    suspend fun fetchHome(): ApiResult<Home>
}

