package app.network.repository

import com.velroren.android.entity.model.Calculate
import com.velroren.android.entity.model.Cart
import com.velroren.android.entity.model.Checkout
import com.velroren.android.entity.model.Order
import com.velroren.android.entity.model.PaymentMethod
import com.velroren.android.entity.model.SkuCount
import com.velroren.android.entity.model.SubmitOrder
import app.model.ParcelsFreeShippingStatus
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface CartApi {
    suspend fun calculateCheckout(checkout: Checkout): ApiResult<Calculate>

    /**
     * Retries payment of an order that failed to pay.
     */
    suspend fun payOrder(detail: Order.Detail, paymentMethod: PaymentMethod): ApiResult<SubmitOrder>

    suspend fun removeFromCart(skuCounts: List<SkuCount>): ApiResult<ParcelsFreeShippingStatus>

    suspend fun submitOrder(checkout: Checkout): ApiResult<SubmitOrder>

    suspend fun updateCart(skuCounts: List<SkuCount>): ApiResult<Cart>
}

