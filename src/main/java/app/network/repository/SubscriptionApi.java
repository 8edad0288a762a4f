/*
 * Subscription calls in Kotlin suspend form. The same SubscriptionCheckout goes either to pricing,
 * which yields a SubscriptionCalculate, or to submission, which yields a SubmitSubscription.
 */
package app.network.repository;

import com.velroren.android.entity.model.SubmitSubscription;
import com.velroren.android.entity.model.SubscriptionCalculate;
import com.velroren.android.entity.model.SubscriptionCheckout;
import com.velroren.android.entity.model.SubscriptionConfig;
import com.velroren.android.entity.model.SubscriptionValidation;

import kotlin.coroutines.Continuation;
import app.result.ApiResult;

public abstract interface SubscriptionApi
{
  public abstract Object calculateSubscription(SubscriptionCheckout checkout, Continuation<? super ApiResult<SubscriptionCalculate>> continuation);
  
  public abstract Object submitSubscription(SubscriptionCheckout checkout, Continuation<? super ApiResult<SubmitSubscription>> continuation);
  
  /**
   * Validation works from a SubscriptionConfig rather than a checkout and answers with a
   * SubscriptionValidation.
   */
  public abstract Object validateSubscription(SubscriptionConfig config, Continuation<? super ApiResult<SubscriptionValidation>> continuation);
}
