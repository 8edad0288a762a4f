/*
 * Turns cart, checkout and payment requests into calls on an OrderApi service and wraps each reply
 * in an ApiResult. Each of the five suspend methods builds a request DTO, calls one endpoint and
 * then follows the same path: a null or EmptyDAO payload becomes Empty carrying the server's meta
 * message, and anything else becomes Data of the mapped payload. On failure, coroutine
 * cancellation is rethrown and every other throwable is logged. An HTTP error whose body parses as
 * BaseMetaDAO becomes ApiError, and every other failure becomes NetworkError. The only state is
 * the injected service, so the calls can be made in any order.
 */
package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import app.json.JsonParser
import app.model.ParcelsFreeShippingStatus
import app.network.repository.CartApi
import app.network.service.OrderApi
import app.result.ApiResult
import com.velroren.android.entity.model.Calculate
import com.velroren.android.entity.model.Cart
import com.velroren.android.entity.model.Checkout
import com.velroren.android.entity.model.Order
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.entity.model.SkuCount
import com.velroren.android.entity.model.SubmitOrder
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dto.CalculateDTO
import com.velroren.android.network.model.dto.CartDTO
import com.velroren.android.network.model.dto.PaymentMethodDTO
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal class OrderRepositoryImpl(
    private val service: OrderApi
) : CartApi {

    override suspend fun updateCart(items: List<SkuCount>): ApiResult<Cart> {
        // Only skuId and count are carried over. An empty items list is still sent, as a cart with
        // no items.
        val cartItems = items.map { CartDTO.ItemDTO(it.skuId, it.count) }
        return try {
            val result = service.checkCart(CartDTO(cartItems))
            // The cast to Any? lets the `is EmptyDAO` check compile even when the declared payload
            // type is unrelated to EmptyDAO; it catches a reply whose body decoded to the empty
            // placeholder instead of real data.
            if (result.data == null || (result.data as Any?) is EmptyDAO) ApiResult.Empty(result.meta.message)
            else ApiResult.Data(result.data.map())
        } catch (e: Throwable) {
            // Rethrowing keeps coroutine cancellation working; without it, a cancelled call would
            // be logged and returned as NetworkError.
            if (e is CancellationException) throw e
            ErrorLogger.log(e, "safeApiCall")
            if (e is HttpException) {
                var parsedError: BaseMetaDAO? = null
                try {
                    // If the response or its error body is absent, `!!` throws and the empty catch
                    // below swallows it, as it does any parse failure, so parsedError stays null.
                    parsedError =
                        JsonParser.gson.fromJson(
                            e.response()?.errorBody()?.source()?.readUtf8()!!,
                            BaseMetaDAO::class.java
                        )
                } catch (_: Exception) {
                }
                // A parsed body supplies the server's own code and message; otherwise the
                // HttpException itself is wrapped below.
                if (parsedError != null) {
                    ApiResult.ApiError(parsedError.meta.code, parsedError.meta.message)
                } else {
                    ApiResult.NetworkError(e)
                }
            } else {
                // Non-HTTP failures, such as I/O errors or failures while mapping the payload, end
                // up here.
                ApiResult.NetworkError(e)
            }
        }
    }

    /**
     * Same request body and result handling as updateCart, but it posts to checkCartParcels and
     * maps the payload to a ParcelsFreeShippingStatus.
     */
    override suspend fun removeFromCart(items: List<SkuCount>): ApiResult<ParcelsFreeShippingStatus> {
        val cartItems = items.map { CartDTO.ItemDTO(it.skuId, it.count) }
        return try {
            val result = service.checkCartParcels(CartDTO(cartItems))
            if (result.data == null || (result.data as Any?) is EmptyDAO) ApiResult.Empty(result.meta.message)
            else ApiResult.Data(result.data.map())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ErrorLogger.log(e, "safeApiCall")
            if (e is HttpException) {
                var parsedError: BaseMetaDAO? = null
                try {
                    parsedError =
                        JsonParser.gson.fromJson(
                            e.response()?.errorBody()?.source()?.readUtf8()!!,
                            BaseMetaDAO::class.java
                        )
                } catch (_: Exception) {
                }
                if (parsedError != null) {
                    ApiResult.ApiError(parsedError.meta.code, parsedError.meta.message)
                } else {
                    ApiResult.NetworkError(e)
                }
            } else {
                ApiResult.NetworkError(e)
            }
        }
    }

    /**
     * Shared by calculateCheckout and submitOrder, so a given Checkout always produces the same
     * request body for both endpoints.
     */
    private fun toCalculateDTO(checkout: Checkout): CalculateDTO {
        return CalculateDTO(
            addressId = checkout.address.id,
            cart = checkout.cartItems.map { CartDTO.ItemDTO(it.skuId, it.count) },
            couponCode = checkout.couponCode,
            paymentMethod = checkout.paymentMethod?.id,
            parcels = checkout.parcels?.ifEmpty { null }
                ?.values
                ?.map { CalculateDTO.ParcelDTO(it.hashOfParcel, it.deliveryMethod.id, it.timeSlot?.id) },
            useWallet = checkout.useWallet
        )
    }

    /**
     * Maps the checkout through toCalculateDTO and returns the server's calculation without
     * submitting anything.
     */
    override suspend fun calculateCheckout(checkout: Checkout): ApiResult<Calculate> {
        return try {
            val result = service.calculateOrder(toCalculateDTO(checkout))
            if (result.data == null || (result.data as Any?) is EmptyDAO) ApiResult.Empty(result.meta.message)
            else ApiResult.Data(result.data.map())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ErrorLogger.log(e, "safeApiCall")
            if (e is HttpException) {
                var parsedError: BaseMetaDAO? = null
                try {
                    parsedError =
                        JsonParser.gson.fromJson(
                            e.response()?.errorBody()?.source()?.readUtf8()!!,
                            BaseMetaDAO::class.java
                        )
                } catch (_: Exception) {
                }
                if (parsedError != null) {
                    ApiResult.ApiError(parsedError.meta.code, parsedError.meta.message)
                } else {
                    ApiResult.NetworkError(e)
                }
            } else {
                ApiResult.NetworkError(e)
            }
        }
    }

    /**
     * Only the order id and the chosen payment method id are sent, to the retryOrder endpoint; the
     * rest of the order detail is not used.
     */
    override suspend fun payOrder(order: Order.Detail, paymentMethod: PaymentMethod): ApiResult<SubmitOrder> {
        return try {
            val result = service.retryOrder(order.id, PaymentMethodDTO(paymentMethod.id))
            if (result.data == null || (result.data as Any?) is EmptyDAO) ApiResult.Empty(result.meta.message)
            else ApiResult.Data(result.data.map())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ErrorLogger.log(e, "safeApiCall")
            if (e is HttpException) {
                var parsedError: BaseMetaDAO? = null
                try {
                    parsedError =
                        JsonParser.gson.fromJson(
                            e.response()?.errorBody()?.source()?.readUtf8()!!,
                            BaseMetaDAO::class.java
                        )
                } catch (_: Exception) {
                }
                if (parsedError != null) {
                    ApiResult.ApiError(parsedError.meta.code, parsedError.meta.message)
                } else {
                    ApiResult.NetworkError(e)
                }
            } else {
                ApiResult.NetworkError(e)
            }
        }
    }

    /**
     * Sends the same body as calculateCheckout, but to the submit endpoint, and maps the reply to
     * a SubmitOrder.
     */
    override suspend fun submitOrder(checkout: Checkout): ApiResult<SubmitOrder> {
        return try {
            val result = service.submitOrder(toCalculateDTO(checkout))
            if (result.data == null || (result.data as Any?) is EmptyDAO) ApiResult.Empty(result.meta.message)
            else ApiResult.Data(result.data.map())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ErrorLogger.log(e, "safeApiCall")
            if (e is HttpException) {
                var parsedError: BaseMetaDAO? = null
                try {
                    parsedError =
                        JsonParser.gson.fromJson(
                            e.response()?.errorBody()?.source()?.readUtf8()!!,
                            BaseMetaDAO::class.java
                        )
                } catch (_: Exception) {
                }
                if (parsedError != null) {
                    ApiResult.ApiError(parsedError.meta.code, parsedError.meta.message)
                } else {
                    ApiResult.NetworkError(e)
                }
            } else {
                ApiResult.NetworkError(e)
            }
        }
    }
}
