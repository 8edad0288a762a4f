/*
 * Searches categories through CategoryApi and wraps the outcome in an ApiResult. A mapped payload
 * gives Data, and a missing or EmptyDAO payload gives Empty with the server message. Coroutine
 * cancellation is rethrown, and every other exception is logged. An HTTP error whose body parses
 * into BaseMetaDAO becomes ApiError, and anything else becomes NetworkError.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import app.network.service.CategoryApi
import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import app.json.JsonParser
import app.network.repository.CategoryApi as CategoryRepository
import app.result.ApiResult
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal class CategoryRepositoryImpl(private val service: CategoryApi) : CategoryRepository {

    /**
     * Works the same way as the brand search, but maps the reply into an ItemContainer of
     * Category.WithMedia.
     */
    override suspend fun searchCategories(query: String?): ApiResult<ItemContainer<Category.WithMedia>> {
        return try {
            // A null query becomes an empty string before the call is made.
            service.getCategories(query.orEmpty()).let { baseResult ->
                baseResult.data?.takeIf { (it as Any?) !is EmptyDAO }
                    ?.map()?.let { return ApiResult.Data(it) }
                    ?: return ApiResult.Empty(baseResult.meta.message)
            }
        } catch (throwable: Throwable) {
            // Cancellation must escape this catch-all, or cancelled searches would be reported as
            // network failures.
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable, "safeApiCall")
            if (throwable is HttpException) {
                var errorApiResponse: BaseMetaDAO? = null
                try {
                    // Parse failures are ignored on purpose here, so an error body that is not
                    // JSON falls through to NetworkError.
                    errorApiResponse = throwable.response()?.errorBody()?.source()?.let {
                        JsonParser.fromJson(it.readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ignore: Exception) {
                    // no op
                }
                // Example: an HTTP 400 reply whose body parses gives ApiError with that body's
                // meta.code and meta.message, whatever its HTTP status.
                return when (errorApiResponse) {
                    null -> ApiResult.NetworkError(throwable)
                    else -> ApiResult.ApiError(
                        errorApiResponse.meta.code,
                        errorApiResponse.meta.message
                    )
                }
            }

            ApiResult.NetworkError(throwable)
        }
    }

}
