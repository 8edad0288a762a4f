/*
 * Cart and checkout calls as Kotlin suspend functions. A Checkout goes either to pricing or to
 * submission, a List of SkuCount either updates or removes cart lines, and an order detail is paid
 * with a PaymentMethod.
 */
package app.network.repository;

import com.velroren.android.entity.model.Calculate;
import com.velroren.android.entity.model.Cart;
import com.velroren.android.entity.model.Checkout;
import com.velroren.android.entity.model.Order;
import com.velroren.android.entity.model.PaymentMethod;
import com.velroren.android.entity.model.SkuCount;
import com.velroren.android.entity.model.SubmitOrder;

import java.util.List;

import kotlin.coroutines.Continuation;
import app.model.ParcelsFreeShippingStatus;
import app.result.ApiResult;

public abstract interface CartApi
{
  public abstract Object calculateCheckout(Checkout checkout, Continuation<? super ApiResult<Calculate>> continuation);
  
  /**
   * The continuation here is a raw type, so this signature does not fix what result type callers
   * receive.
   */
  public abstract Object payOrder(Order.Detail detail, PaymentMethod paymentMethod, Continuation continuation);
  
  /**
   * Removal answers with the parcels' free-shipping status, not with the Cart that updateCart
   * returns.
   */
  public abstract Object removeFromCart(List<SkuCount> skuCounts, Continuation<? super ApiResult<ParcelsFreeShippingStatus>> continuation);
  
  public abstract Object submitOrder(Checkout checkout, Continuation<? super ApiResult<SubmitOrder>> continuation);
  
  public abstract Object updateCart(List<SkuCount> skuCounts, Continuation<? super ApiResult<Cart>> continuation);
}
