package app.network.repository

import com.velroren.android.entity.model.Home
import app.model.EmptyResult
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface HomeContentApi {
    suspend fun dismissHome(code: String): ApiResult<EmptyResult>

    suspend fun getHome(): ApiResult<Home>

    /**
     * Takes a string code, as dismissHome does.
     */
    suspend fun getHomeByCode(code: String): ApiResult<Home>

    suspend fun refreshHome(): ApiResult<EmptyResult>
}

