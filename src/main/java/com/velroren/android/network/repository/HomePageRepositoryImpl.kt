/*
 * Loads the home page model from HomeService and reports it as an ApiResult. Data holds the mapped
 * payload, and Empty carries meta.message when the payload is null or EmptyDAO. Thrown errors are
 * logged and sorted into ApiError or NetworkError, depending on whether the HTTP error body yields
 * a BaseMetaDAO.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import com.velroren.android.entity.model.Home
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import app.json.JsonParser
import app.network.repository.HomeApi
import app.result.ApiResult
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException
import app.network.service.HomeApi as HomeService

internal class HomePageRepositoryImpl(
    val service: HomeService
) : HomeApi {

    override suspend fun fetchHome(): ApiResult<Home> {
        try {
            val response = service.getHomepage()
            return if (response.data != null && (response.data as Any?) !is EmptyDAO)
                ApiResult.Data(response.data.map())
            else
                ApiResult.Empty(response.meta.message)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            // Logging comes before classification, so each caught failure that is not a
            // cancellation is recorded under the safeApiCall tag, whether or not it is an
            // HttpException.
            ErrorLogger.log(ex, "safeApiCall")
            return if (ex is HttpException) {
                val gson = JsonParser.gson
                val errorModel = try {
                    // A null at any step of this chain skips parsing and leaves errorModel null.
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
}
