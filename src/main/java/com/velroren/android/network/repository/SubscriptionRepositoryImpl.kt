/*
 * Adapts the subscription service to the SubscriptionApi interface, turning each remote call into
 * an ApiResult instead of letting exceptions escape. Every method follows one sequence: build a
 * request from the domain model, await the service, then report Empty when data is null or an
 * EmptyDAO, otherwise Data holding data.map(). The catch block sorts failures: coroutine
 * cancellation is rethrown, and anything else is logged and becomes ApiError when it is an HTTP
 * error whose body parses as BaseMetaDAO, or NetworkError otherwise. The class keeps no state
 * besides the injected service, so calls are independent and need no particular order.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import com.velroren.android.entity.model.SubmitSubscription
import com.velroren.android.entity.model.SubscriptionCalculate
import com.velroren.android.entity.model.SubscriptionCheckout
import com.velroren.android.entity.model.SubscriptionConfig
import com.velroren.android.entity.model.SubscriptionValidation
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dao.SubscriptionConfigDAO
import com.velroren.android.network.model.dto.SubscriptionCalculateDTO
import app.json.JsonParser
import app.network.repository.SubscriptionApi
import app.result.ApiResult
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException
import app.network.service.SubscriptionApi as SubscriptionService

internal class SubscriptionRepositoryImpl(
    private val subscriptionService: SubscriptionService,
) : SubscriptionApi {

    /**
     * Wraps the SubscriptionConfig in SubscriptionConfigDAO and asks the service to check it; when
     * no data comes back, the result carries only the server's meta.message.
     */
    override suspend fun validateSubscription(config: SubscriptionConfig): ApiResult<SubscriptionValidation> {
        return try {
            val response = subscriptionService.checkSubscription(SubscriptionConfigDAO(config))
            // Widening data to Any? lets the EmptyDAO test compile whatever data's declared type
            // is; a placeholder EmptyDAO body counts as no data, just like null.
            if (response.data == null || (response.data as Any?) is EmptyDAO) {
                ApiResult.Empty(message = response.meta.message)
            } else {
                ApiResult.Data(response.data.map())
            }
        } catch (t: Throwable) {
            // Cancellation must propagate for structured concurrency; catching Throwable without
            // this rethrow would turn a cancelled coroutine into a NetworkError.
            if (t is CancellationException) throw t
            ErrorLogger.log(t, "safeApiCall")
            if (t is HttpException) {
                var errorModel: BaseMetaDAO? = null
                try {
                    // Every link is nullable: a missing Retrofit response or a missing error body
                    // leaves errorModel null, which later yields NetworkError.
                    val errorBodySource = t.response()?.errorBody()?.source()
                    if (errorBodySource != null) {
                        // readUtf8 consumes the whole body into one string, so the body cannot be
                        // read again afterwards.
                        val errorSource = errorBodySource.readUtf8()
                        errorModel = JsonParser.fromJson(errorSource, BaseMetaDAO::class.java)
                    }
                } catch (ex: Exception) {
                    // JsonParser or Okio may throw if the error body is not a valid BaseMetaDAO.
                }

                // Example: a 400 whose body parses as BaseMetaDAO gives ApiError with its
                // meta.code and meta.message; an HTML error page makes parsing throw, so the same
                // 400 becomes NetworkError carrying the HttpException.
                if (errorModel == null) {
                    ApiResult.NetworkError(throwable = t)
                } else {
                    val errCode = errorModel.meta.code
                    ApiResult.ApiError(code = errCode, message = errorModel.meta.message)
                }
            } else {
                // Non-HTTP failures end here, such as an IOException from the transport or an
                // exception thrown by data.map().
                ApiResult.NetworkError(throwable = t)
            }
        }
    }

    /**
     * Builds a SubscriptionCalculateDTO from the checkout and returns the server's
     * SubscriptionCalculate; failures are classified exactly as in validateSubscription.
     */
    override suspend fun calculateSubscription(checkout: SubscriptionCheckout): ApiResult<SubscriptionCalculate> {
        return try {
            val request = SubscriptionCalculateDTO(checkout)
            val response = subscriptionService.calculateSubscription(request)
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

    /**
     * Sends the same SubscriptionCalculateDTO that calculateSubscription builds; only the service
     * endpoint and the mapped result type differ.
     */
    override suspend fun submitSubscription(checkout: SubscriptionCheckout): ApiResult<SubmitSubscription> {
        return try {
            val request = SubscriptionCalculateDTO(checkout)
            val response = subscriptionService.submitSubscription(request)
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
