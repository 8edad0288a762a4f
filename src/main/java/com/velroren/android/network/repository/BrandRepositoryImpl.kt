/*
 * Searches brands through BrandApi and converts the reply into an ApiResult. Mapped data becomes
 * Data, and a missing or EmptyDAO payload becomes Empty. Cancellation is rethrown. Other failures
 * are logged and become ApiError when the HTTP error body parses into BaseMetaDAO, and
 * NetworkError otherwise.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import app.network.service.BrandApi
import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import app.json.JsonParser
import app.network.repository.BrandApi as BrandRepository
import app.result.ApiResult
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal class BrandRepositoryImpl(private val service: BrandApi) : BrandRepository {

    /**
     * The returns inside the `let` chain leave the function directly with Data or Empty.
     */
    override suspend fun searchBrands(
        query: String?
    ): ApiResult<ItemContainer<Brand.WithMedia>> {
        return try {
            // A null query is sent as an empty string, so the call always has a query value.
            service.getBrands(query.orEmpty()).let { baseResult ->
                baseResult.data?.takeIf { (it as Any?) !is EmptyDAO }
                    ?.map()?.let { return ApiResult.Data(it) }
                    ?: return ApiResult.Empty(baseResult.meta.message)
            }
        } catch (throwable: Throwable) {
            // Rethrown so that coroutine cancellation keeps propagating.
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable, "safeApiCall")
            if (throwable is HttpException) {
                var errorApiResponse: BaseMetaDAO? = null
                try {
                    // A body that is missing or cannot be parsed leaves this null, which gives a
                    // NetworkError below.
                    errorApiResponse = throwable.response()?.errorBody()?.source()?.let {
                        JsonParser.fromJson(it.readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ignore: Exception) {
                    // no op
                }
                // The ApiError carries the body's meta code and message, not the HTTP status.
                return when (errorApiResponse) {
                    null -> ApiResult.NetworkError(throwable)
                    else -> ApiResult.ApiError(errorApiResponse.meta.code, errorApiResponse.meta.message)
                }
            }

            ApiResult.NetworkError(throwable)
        }
    }

}
