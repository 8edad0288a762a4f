/*
 * Wraps NotifyService calls that list notifications and add or remove stock alerts for a Sku, and
 * returns each outcome as an ApiResult. Every method follows the same path: one service call,
 * after which the payload becomes Data through map() or is reported as Empty with meta.message.
 * Any thrown error other than cancellation is logged and classified. HttpException bodies are
 * parsed as BaseMetaDAO to produce ApiError with the server's code and message, and when that
 * fails the result is NetworkError. The methods share no state beyond the injected service, so
 * they can be called in any order.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Notify
import com.velroren.android.entity.model.Sku
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import app.json.JsonParser
import app.model.EmptyResult
import app.network.repository.NotifyApi
import app.result.ApiResult
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException
import app.network.service.NotifyApi as NotifyService

internal class NotifyRepositoryImpl(
    val service: NotifyService
) : NotifyApi {

    override suspend fun fetchNotifications(filter: String?): ApiResult<ItemContainer<Notify>> {
        try {
            // A null filter is sent as an empty string, so getNotifications always receives a
            // non-null value.
            val response = service.getNotifications(filter ?: "")
            return if (response.data != null && (response.data as Any?) !is EmptyDAO)
                ApiResult.Data(response.data.map())
            else
                ApiResult.Empty(response.meta.message)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ErrorLogger.log(ex, "safeApiCall")
            return if (ex is HttpException) {
                val gson = JsonParser.gson
                val errorModel = try {
                    val source = ex.response()?.errorBody()?.source()
                    source?.run {
                        gson.fromJson(readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ex: Exception) {
                    null
                }

                if (errorModel == null)
                    ApiResult.NetworkError(ex)
                else
                    ApiResult.ApiError(errorModel.meta.code, errorModel.meta.message)

            } else
                ApiResult.NetworkError(ex)
        }
    }

    override suspend fun requestStockAlert(sku: Sku): ApiResult<EmptyResult> {
        try {
            // Only the Sku's id reaches the service, and other Sku fields are not used.
            val response = service.addNotifySku(sku.id)
            return if (response.data != null && (response.data as Any?) !is EmptyDAO)
                ApiResult.Data(response.data.map())
            else
                ApiResult.Empty(response.meta.message)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ErrorLogger.log(ex, "safeApiCall")
            return if (ex is HttpException) {
                val gson = JsonParser.gson
                // The inner catch swallows parse failures such as malformed JSON and yields null,
                // so the result falls back to NetworkError.
                val errorModel = try {
                    val source = ex.response()?.errorBody()?.source()
                    source?.run {
                        gson.fromJson(readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ex: Exception) {
                    null
                }

                if (errorModel == null)
                    ApiResult.NetworkError(ex)
                else
                    ApiResult.ApiError(errorModel.meta.code, errorModel.meta.message)

            } else
                ApiResult.NetworkError(ex)
        }
    }

    override suspend fun removeStockAlert(
        sku: Sku,
        area: Area?
    ): ApiResult<EmptyResult> {
        try {
            // Example: with an area present, removeNotifyArea(sku.id, area.id) is called; with
            // area null, the code falls back to removeNotifySku(sku.id). Both calls must return
            // the same response type because one val holds either result.
            val response = if (area != null)
                service.removeNotifyArea(sku.id, area.id)
            else
                service.removeNotifySku(sku.id)

            // A null or EmptyDAO payload is reported as Empty carrying meta.message, not as an
            // error.
            return if (response.data != null && (response.data as Any?) !is EmptyDAO)
                ApiResult.Data(response.data.map())
            else
                ApiResult.Empty(response.meta.message)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            ErrorLogger.log(ex, "safeApiCall")
            return if (ex is HttpException) {
                val gson = JsonParser.gson
                val errorModel = try {
                    val source = ex.response()?.errorBody()?.source()
                    source?.run {
                        gson.fromJson(readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ex: Exception) {
                    null
                }

                // ApiError is chosen only when the body parsed, and its code and message are then
                // taken from the parsed meta.
                if (errorModel == null)
                    ApiResult.NetworkError(ex)
                else
                    ApiResult.ApiError(errorModel.meta.code, errorModel.meta.message)

            } else
                ApiResult.NetworkError(ex)
        }
    }

}
