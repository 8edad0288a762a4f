/*
 * Wraps four SearchApi calls as the HomeContentApi operations and turns each response or failure
 * into an ApiResult. Each method makes one service call. It maps the payload to ApiResult.Data, or
 * to ApiResult.Empty with the meta message when the payload is null or an EmptyDAO. All four
 * methods share the same catch block: cancellation is rethrown, and anything else is logged and
 * classified by whether an HTTP error body parses as BaseMetaDAO. The class holds no state besides
 * the injected service, so its methods can be called in any order.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import app.json.JsonParser
import app.model.EmptyResult
import app.network.repository.HomeContentApi
import app.network.service.SearchApi
import app.result.ApiResult
import com.velroren.android.entity.model.Home
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dto.TermDTO
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Every method here returns an ApiResult rather than throwing: any Throwable from the call or the
 * mapping, other than cancellation, ends as NetworkError or ApiError.
 */
internal class SearchRepositoryImpl(private val service: SearchApi) :
    HomeContentApi {

    /**
     * Builds an ApiResult<EmptyResult> from service.clearSearch(). The catch block here is
     * repeated unchanged in the three methods below, so a change to error handling must be made in
     * each.
     */
    override suspend fun refreshHome(): ApiResult<EmptyResult> {
        try {
            val response = service.clearSearch()

            // The cast to Any? lets the EmptyDAO type check compile whatever the declared type of
            // data is. A present EmptyDAO is treated the same as null.
            return if (response.data != null && (response.data as Any?) !is EmptyDAO) {
                ApiResult.Data(response.data.map())
            } else {
                // A null or EmptyDAO payload still passes the meta message on to the caller.
                ApiResult.Empty(response.meta.message)
            }
        } catch (e: Throwable) {
            // Rethrown first so coroutine cancellation keeps propagating. Turning it into
            // NetworkError would let a cancelled caller carry on with a result.
            if (e is CancellationException) throw e
            ErrorLogger.log(e, "safeApiCall")
            return if (e is HttpException) {
                val baseMetaDAO = try {
                    // The error body is read once as UTF-8. If any link in this chain is null, the
                    // result is null and parsing is skipped.
                    val jsonString = e.response()?.errorBody()?.source()?.readUtf8()
                    if (jsonString != null) JsonParser.fromJson(
                        jsonString, BaseMetaDAO::class.java
                    ) else null
                } catch (ex: Exception) {
                    // Parse failures are swallowed here so they fall through to NetworkError. An
                    // exception thrown inside the catch block would otherwise escape the method.
                    null
                }

                // For example, an HTTP 404 whose body parses with meta.code and meta.message gives
                // ApiError with those two values. A 500 whose body fails to parse gives
                // NetworkError holding the original HttpException.
                if (baseMetaDAO == null) {
                    ApiResult.NetworkError(e)
                } else {
                    ApiResult.ApiError(code = baseMetaDAO.meta.code, message = baseMetaDAO.meta.message)
                }
            } else {
                // Non-HTTP failures end here, such as an IOException from the connection or an
                // exception thrown by map().
                ApiResult.NetworkError(e)
            }
        }
    }

    override suspend fun getHome(): ApiResult<Home> {
        try {
            // Same flow as refreshHome, using getSearchTerm. The mapped payload is a Home.
            val response = service.getSearchTerm()

            return if (response.data != null && (response.data as Any?) !is EmptyDAO) {
                ApiResult.Data(response.data.map())
            } else {
                ApiResult.Empty(response.meta.message)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ErrorLogger.log(e, "safeApiCall")
            return if (e is HttpException) {
                val baseMetaDAO = try {
                    val jsonString = e.response()?.errorBody()?.source()?.readUtf8()
                    if (jsonString != null)
                        JsonParser.fromJson(jsonString, BaseMetaDAO::class.java)
                    else
                        null
                } catch (ex: Exception) {
                    null
                }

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

    override suspend fun getHomeByCode(code: String): ApiResult<Home> {
        try {
            // The code argument is wrapped in a TermDTO before being passed to getSearchDetails.
            val response = service.getSearchDetails(TermDTO(code))

            return if (response.data != null && (response.data as Any?) !is EmptyDAO) {
                ApiResult.Data(response.data.map())
            } else {
                ApiResult.Empty(response.meta.message)
            }
        } catch (e: Throwable) {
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

    /**
     * Success yields the mapped EmptyResult from setSearchTerm, and a null or EmptyDAO payload
     * gives Empty.
     */
    override suspend fun dismissHome(termId: String): ApiResult<EmptyResult> {
        try {
            // The request is wrapped the same way as in getHomeByCode.
            val response = service.setSearchTerm(TermDTO(termId))

            return if (response.data != null && (response.data as Any?) !is EmptyDAO) {
                ApiResult.Data(response.data.map())
            } else {
                ApiResult.Empty(response.meta.message)
            }
        } catch (e: Throwable) {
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
