/*
 * Fetches area data from AreaApi and turns each reply into an ApiResult. Every method follows the
 * same path. The service call's data is mapped to an entity and returned as Data, or returned as
 * Empty when the data is missing. Any exception other than coroutine cancellation is logged and
 * becomes either an ApiError, read from the HTTP error body, or a NetworkError. The class keeps no
 * state beyond the injected service.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import app.network.service.AreaApi
import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dto.LocateDTO
import app.json.JsonParser
import app.network.repository.AreaApi as AreaRepository
import app.result.ApiResult
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implements the repository interface that is imported under the alias AreaRepository, so the two
 * names AreaApi here refer to different types.
 */
internal class AreaRepositoryImpl(private val service: AreaApi) :
    AreaRepository {

    /**
     * The `return` statements inside the `let` chain exit this function directly. A missing
     * payload, an EmptyDAO payload, or a null from map() all end up at Empty with the server's
     * meta.message.
     */
    override suspend fun fetchAreaBoundary(id: Int): ApiResult<Area.WithBoundary> {
        return try {
            // EmptyDAO marks a reply with no usable payload, so it is filtered out before map() is
            // called.
            service.getAreaBoundary(id).let { baseResult ->
                baseResult.data?.takeIf { (it as Any?) !is EmptyDAO }
                    ?.map()?.let { return ApiResult.Data(it) }
                    ?: return ApiResult.Empty(baseResult.meta.message)
            }
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so that the coroutine still stops, instead of the
            // cancellation being reported as a NetworkError.
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable, "safeApiCall")
            // Only HTTP error responses carry a body that may hold a server-side meta code and
            // message.
            if (throwable is HttpException) {
                var errorApiResponse: BaseMetaDAO? = null
                try {
                    // If there is no response, no error body, or the body fails to parse, this
                    // stays null, because the parse exception is swallowed below.
                    errorApiResponse = throwable.response()?.errorBody()?.source()?.let {
                        JsonParser.fromJson(it.readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ignore: Exception) {
                    // no op
                }
                // Example: a 422 reply whose body parses into BaseMetaDAO becomes ApiError
                // carrying the body's meta.code, not 422. A reply whose body is not JSON becomes
                // NetworkError.
                return when (errorApiResponse) {
                    null -> ApiResult.NetworkError(throwable)
                    else -> ApiResult.ApiError(errorApiResponse.meta.code, errorApiResponse.meta.message)
                }
            }

            // Reached for failures that are not HTTP errors, such as I/O exceptions or mapping
            // errors.
            ApiResult.NetworkError(throwable)
        }
    }

    /**
     * Follows the same result and error path as fetchAreaBoundary, but maps the reply into an
     * ItemContainer of Area.
     */
    override suspend fun fetchAreas(id: Int): ApiResult<ItemContainer<Area>> {
        return try {
            service.getArea(id).let { baseResult ->
                baseResult.data?.takeIf { (it as Any?) !is EmptyDAO }
                    ?.map()?.let { return ApiResult.Data(it) }
                    ?: return ApiResult.Empty(baseResult.meta.message)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable, "safeApiCall")
            if (throwable is HttpException) {
                var errorApiResponse: BaseMetaDAO? = null
                try {
                    errorApiResponse = throwable.response()?.errorBody()?.source()?.let {
                        JsonParser.fromJson(it.readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ignore: Exception) {
                    // no op
                }
                return when (errorApiResponse) {
                    null -> ApiResult.NetworkError(throwable)
                    else -> ApiResult.ApiError(errorApiResponse.meta.code, errorApiResponse.meta.message)
                }
            }

            ApiResult.NetworkError(throwable)
        }
    }

    /**
     * Sends the coordinates and address text to the service, and returns the area found for them
     * together with its address.
     */
    override suspend fun fetchAreaByLocation(
        lat: Double,
        lng: Double,
        address: String
    ): ApiResult<Area.WithAddress> {
        return try {
            // Packs the three arguments into the LocateDTO request body.
            LocateDTO(lat, lng, address).let {
                service.locateArea(it).let { baseResult ->
                    baseResult.data?.takeIf { (it as Any?) !is EmptyDAO }
                        ?.map()?.let { return ApiResult.Data(it) }
                        ?: return ApiResult.Empty(baseResult.meta.message)
                }
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable, "safeApiCall")
            if (throwable is HttpException) {
                var errorApiResponse: BaseMetaDAO? = null
                try {
                    errorApiResponse = throwable.response()?.errorBody()?.source()?.let {
                        JsonParser.fromJson(it.readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ignore: Exception) {
                    // no op
                }
                return when (errorApiResponse) {
                    null -> ApiResult.NetworkError(throwable)
                    else -> ApiResult.ApiError(errorApiResponse.meta.code, errorApiResponse.meta.message)
                }
            }

            ApiResult.NetworkError(throwable)
        }
    }

}
