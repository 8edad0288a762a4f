/*
 * Retrofit suspend calls covering checkout: checking a cart's availability and its parcels'
 * free-shipping status, calculating an order, submitting it, and retrying payment for an existing
 * order. calculateOrder and submitOrder take the same CalculateDTO body type, so one body shape
 * feeds both steps.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import app.model.ParcelsFreeShippingStatus;

import com.velroren.android.entity.model.Calculate;
import com.velroren.android.entity.model.Cart;
import com.velroren.android.entity.model.SubmitOrder;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.CalculateDAO;
import com.velroren.android.network.model.dao.CartAvailabilityDAO;
import com.velroren.android.network.model.dao.ParcelsFreeShippingStatusDAO;
import com.velroren.android.network.model.dao.SubmitOrderDAO;
import com.velroren.android.network.model.dto.CalculateDTO;
import com.velroren.android.network.model.dto.CartDTO;
import com.velroren.android.network.model.dto.PaymentMethodDTO;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface OrderApi {

    @POST(value = "order/cart")
    Object checkCart(@Body CartDTO body,Continuation<? super BaseDAO<Cart, CartAvailabilityDAO>> $completion);

    /**
     * Takes the same CartDTO body as checkCart but returns parcel free-shipping status instead of
     * cart availability.
     */
    @POST(value = "order/cart/parcels")
    Object checkCartParcels(@Body CartDTO body, Continuation<? super BaseDAO<ParcelsFreeShippingStatus, ParcelsFreeShippingStatusDAO>> $completion);

    @POST(value = "order/calculate")
    Object calculateOrder(@Body CalculateDTO body, Continuation<? super BaseDAO<Calculate, CalculateDAO>> $completion);

    @POST(value = "order/submit")
    Object submitOrder(@Body CalculateDTO body, Continuation<? super BaseDAO<SubmitOrder, SubmitOrderDAO>> $completion);

    /**
     * Lives under the user/order path rather than order; the order id goes in the path and the
     * payment method in the body, and it returns the same SubmitOrder shape as submitOrder.
     */
    @POST(value = "user/order/{orderId}/retry")
    Object retryOrder(@Path(value = "orderId") int orderId, @Body PaymentMethodDTO body, Continuation<? super BaseDAO<SubmitOrder, SubmitOrderDAO>> $completion);

}
