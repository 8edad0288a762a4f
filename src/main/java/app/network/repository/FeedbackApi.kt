package app.network.repository

import com.velroren.android.entity.model.ItemContainer
import app.model.Shortcut
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface FeedbackApi {
    suspend fun shortcut(id: String?): ApiResult<ItemContainer<Shortcut>>
}

