/*
 * Retrofit suspend calls for subscriptions in three stages: checking a configuration, calculating
 * it, and submitting it. calculateSubscription and submitSubscription post the same
 * SubscriptionCalculateDTO body type, while the check call posts a SubscriptionConfigDAO.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import com.velroren.android.entity.model.SubmitSubscription;
import com.velroren.android.entity.model.SubscriptionCalculate;
import com.velroren.android.entity.model.SubscriptionValidation;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.SubscriptionCalculateDAO;
import com.velroren.android.network.model.dao.SubscriptionConfigDAO;
import com.velroren.android.network.model.dao.SubscriptionSubmitDAO;
import com.velroren.android.network.model.dao.SubscriptionValidationDAO;
import com.velroren.android.network.model.dto.SubscriptionCalculateDTO;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SubscriptionApi {

    /**
     * Returns a SubscriptionValidation model for the posted configuration.
     */
    @POST(value = "subscription/check")
    Object checkSubscription(@Body SubscriptionConfigDAO body, Continuation<? super BaseDAO<SubscriptionValidation, SubscriptionValidationDAO>> $completion);

    @POST(value = "subscription/calculate")
    Object calculateSubscription(@Body SubscriptionCalculateDTO body, Continuation<? super BaseDAO<SubscriptionCalculate, SubscriptionCalculateDAO>> $completion);

    /**
     * Shares the calculate body type but returns a SubmitSubscription model rather than the
     * calculation result.
     */
    @POST(value = "subscription/submit")
    Object submitSubscription(@Body SubscriptionCalculateDTO body, Continuation<? super BaseDAO<SubmitSubscription, SubscriptionSubmitDAO>> $completion);

}
