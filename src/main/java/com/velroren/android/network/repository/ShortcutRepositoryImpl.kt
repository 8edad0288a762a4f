/*
 * Fetches shortcuts through ShortcutApi for the FeedbackApi shortcut operation and returns an
 * ApiResult instead of throwing. One service call feeds the same classification the search
 * repository uses. The outcomes are mapped Data, Empty for a null or EmptyDAO payload, and
 * NetworkError or ApiError on failure, with cancellation rethrown.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import app.json.JsonParser
import app.model.Shortcut
import app.network.repository.FeedbackApi
import app.network.service.ShortcutApi
import app.result.ApiResult
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal class ShortcutRepositoryImpl(private val service: ShortcutApi) : FeedbackApi {

    override suspend fun shortcut(id: String?): ApiResult<ItemContainer<Shortcut>> {
        try {
            // A null id is sent as an empty string, so callers without an id still make the
            // request.
            val response = service.getShortcuts(id ?: "")

            return if (response.data != null && (response.data as Any?) !is EmptyDAO) {
                ApiResult.Data(response.data.map())
            } else {
                ApiResult.Empty(response.meta.message)
            }
        } catch (e: Throwable) {
            // Rethrown so cancelling the calling coroutine is not reported as a network failure.
            if (e is CancellationException) throw e
            ErrorLogger.log(e, "safeApiCall")
            return if (e is HttpException) {
                val baseMetaDAO = try {
                    val jsonString = e.response()?.errorBody()?.source()?.readUtf8()
                    if (jsonString != null) JsonParser.fromJson(
                        jsonString,
                        BaseMetaDAO::class.java
                    ) else null
                } catch (ex: Exception) {
                    null
                }

                // ApiError is returned only when the error body parsed into BaseMetaDAO. Otherwise
                // the HttpException itself is returned in NetworkError.
                if (baseMetaDAO == null) {
                    ApiResult.NetworkError(e)
                } else {
                    ApiResult.ApiError(code = baseMetaDAO.meta.code, message = baseMetaDAO.meta.message
                    )
                }
            } else {
                ApiResult.NetworkError(e)
            }
        }
    }
}
