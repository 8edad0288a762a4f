/*
 * Implements ConfigApi by pulling a Sync model from SyncApi and folding every outcome into an
 * ApiResult. fetchConfig takes no input and keeps no state: it maps data to Data, null or EmptyDAO
 * to Empty, and rethrows cancellation. Other failures become ApiError when an HTTP error body
 * parses as BaseMetaDAO, and NetworkError otherwise.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import app.json.JsonParser
import app.model.Sync
import app.network.repository.ConfigApi
import app.result.ApiResult
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException
import app.network.service.SyncApi

internal class SyncRepositoryImpl(
    private val service: SyncApi,
) : ConfigApi {

    override suspend fun fetchConfig(): ApiResult<Sync> {
        return try {
            val response = service.sync()
            // An EmptyDAO payload is a placeholder body; it is treated like a missing one, and
            // only meta.message is passed on.
            if (response.data == null || (response.data as Any?) is EmptyDAO) {
                ApiResult.Empty(message = response.meta.message)
            } else {
                ApiResult.Data(response.data.map())
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            ErrorLogger.log(t, "safeApiCall")
            if (t is HttpException) {
                var errorModel: BaseMetaDAO? = null
                try {
                    val errorBodySource = t.response()?.errorBody()?.source()
                    if (errorBodySource != null) {
                        val errorSource = errorBodySource.readUtf8()
                        errorModel = JsonParser.fromJson(errorSource, BaseMetaDAO::class.java)
                    }
                } catch (ex: Exception) {
                    // JsonParser or Okio may throw if the error body is not a valid BaseMetaDAO.
                }

                // A parse failure and an absent body both leave errorModel null, so the HTTP
                // failure is reported as NetworkError.
                if (errorModel == null) {
                    ApiResult.NetworkError(throwable = t)
                } else {
                    val errCode = errorModel.meta.code
                    ApiResult.ApiError(code = errCode, message = errorModel.meta.message)
                }
            } else {
                ApiResult.NetworkError(throwable = t)
            }
        }
    }
}
