/*
 * Fetches countries from CountryService and returns an ApiResult: Data holding the payload's map()
 * result, Empty with meta.message for a null or EmptyDAO payload, ApiError when an HTTP error body
 * parses as BaseMetaDAO, and NetworkError for other caught failures. Coroutine cancellation is
 * rethrown rather than wrapped.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import com.velroren.android.entity.model.Country
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import app.json.JsonParser
import app.network.repository.CountryApi
import app.result.ApiResult
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException
import app.network.service.CountryApi as CountryService

internal class CountryRepositoryImpl(
    val service: CountryService
) : CountryApi {

    override suspend fun fetchCountries(): ApiResult<ItemContainer<Country>> {
        try {
            val response = service.getCountries()
            // The cast to Any? lets the is-check against EmptyDAO compile whatever type data is
            // declared as, and an EmptyDAO payload counts as empty, not as data.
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

                // Example: an empty error body makes Gson's fromJson return null and a non-JSON
                // body makes it throw, so both end here as NetworkError.
                if (errorModel == null)
                    ApiResult.NetworkError(ex)
                else
                    ApiResult.ApiError(errorModel.meta.code, errorModel.meta.message)

            } else
                ApiResult.NetworkError(ex)
        }
    }
}
