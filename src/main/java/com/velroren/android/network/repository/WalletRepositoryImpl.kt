/*
 * Exposes wallet history, wallet contents and charge estimates through three independent suspend
 * calls that share no state beyond the injected service. Each call converts its arguments into a
 * service request, maps a non-empty response with map(), and reports a null or EmptyDAO payload as
 * Empty with the server's meta.message. Every non-cancellation failure is logged under the
 * safeApiCall tag before the error body is inspected, so logging happens even when the result ends
 * up as ApiError.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dto.ChargeDTO
import app.json.JsonParser
import app.model.Charge
import app.model.Wallet
import app.model.WalletHistory
import app.network.repository.PaymentApi
import app.result.ApiResult
import retrofit2.HttpException
import app.network.service.WalletApi
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implements PaymentApi over WalletApi. Each call rethrows cancellation, catches every other
 * exception and returns an ApiResult, giving ApiError only when an HTTP error body parses as BaseMetaDAO.
 */
internal class WalletRepositoryImpl(
    private val service: WalletApi,
) : PaymentApi {

    /**
     * A null uuid is sent as an empty string, so the service call always gets a non-null argument;
     * the history comes back wrapped in an ItemContainer.
     */
    override suspend fun getPaymentStatus(uuid: String?): ApiResult<ItemContainer<WalletHistory>> {
        return try {
            val response = service.getWalletHistory(uuid.orEmpty())
            if (response.data == null || (response.data as Any?) is EmptyDAO) {
                ApiResult.Empty(message = response.meta.message)
            } else {
                ApiResult.Data(response.data.map())
            }
        } catch (t: Throwable) {
            // Rethrown before logging, so a cancelled history request is neither logged nor
            // reported as a result.
            if (t is CancellationException) throw t
            ErrorLogger.log(t, "safeApiCall")
            if (t is HttpException) {
                var errorModel: BaseMetaDAO? = null
                try {
                    // Reading the error body can itself throw; the surrounding try keeps such
                    // failures from escaping and falls back to NetworkError.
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
     * Fetches the wallet with no arguments; a reply whose data is EmptyDAO yields Empty rather
     * than Data.
     */
    override suspend fun getPaymentOptions(): ApiResult<Wallet> {
        return try {
            val response = service.getWallet()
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

                // Example: a 401 whose body parses to meta.code 401 and a message gives
                // ApiError(401, message); if parsing fails, the result is NetworkError wrapping
                // that HttpException.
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
     * Builds a ChargeDTO from cardCost and paymentMethod.id and posts it to service.charge; for
     * cardCost 25.0 and a method whose id is m, the payload is ChargeDTO(25.0, m).
     */
    override suspend fun estimatePayment(
        cardCost: Double,
        paymentMethod: PaymentMethod,
    ): ApiResult<Charge?> {
        return try {
            val payload = ChargeDTO(cardCost, paymentMethod.id)
            val response = service.charge(payload)
            // Although the declared result allows Charge?, a missing charge is reported as Empty,
            // so Data here holds whatever map() returns.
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
