package app.network.service

import app.model.ParcelsFreeShippingStatus
import com.velroren.android.entity.model.Calculate
import com.velroren.android.entity.model.Cart
import com.velroren.android.entity.model.SubmitOrder
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.CalculateDAO
import com.velroren.android.network.model.dao.CartAvailabilityDAO
import com.velroren.android.network.model.dao.ParcelsFreeShippingStatusDAO
import com.velroren.android.network.model.dao.SubmitOrderDAO
import com.velroren.android.network.model.dto.CalculateDTO
import com.velroren.android.network.model.dto.CartDTO
import com.velroren.android.network.model.dto.PaymentMethodDTO
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal interface OrderApi {
    /**
     * Both cart checks post the same CartDTO; this one returns Cart through CartAvailabilityDAO.
     */
    @POST("order/cart")
    suspend fun checkCart(@Body body: CartDTO): BaseDAO<Cart, CartAvailabilityDAO>

    /**
     * Same body, but the result is ParcelsFreeShippingStatus instead.
     */
    @POST("order/cart/parcels")
    suspend fun checkCartParcels(@Body body: CartDTO): BaseDAO<ParcelsFreeShippingStatus, ParcelsFreeShippingStatusDAO>

    /**
     * Calculate and submit take the same CalculateDTO type.
     */
    @POST("order/calculate")
    suspend fun calculateOrder(@Body body: CalculateDTO): BaseDAO<Calculate, CalculateDAO>

    @POST("order/submit")
    suspend fun submitOrder(@Body body: CalculateDTO): BaseDAO<SubmitOrder, SubmitOrderDAO>

    /**
     * Lives under user/, not order/, and returns the same SubmitOrder type as submitOrder; only a
     * PaymentMethodDTO goes in the body.
     */
    @POST("user/order/{orderId}/retry")
    suspend fun retryOrder(@Path("orderId") orderId: Int, @Body body: PaymentMethodDTO): BaseDAO<SubmitOrder, SubmitOrderDAO>
}

