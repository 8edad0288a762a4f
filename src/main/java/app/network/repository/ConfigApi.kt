package app.network.repository

import app.model.Sync
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface ConfigApi {
    suspend fun fetchConfig(): ApiResult<Sync>
}

