package app.network.repository

import com.velroren.android.entity.model.SubmitSubscription
import com.velroren.android.entity.model.SubscriptionCalculate
import com.velroren.android.entity.model.SubscriptionCheckout
import com.velroren.android.entity.model.SubscriptionConfig
import com.velroren.android.entity.model.SubscriptionValidation
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface SubscriptionApi {
    /**
     * calculate and submit take the same SubscriptionCheckout; validation takes a SubscriptionConfig
     * instead.
     */
    suspend fun calculateSubscription(checkout: SubscriptionCheckout): ApiResult<SubscriptionCalculate>

    suspend fun submitSubscription(checkout: SubscriptionCheckout): ApiResult<SubmitSubscription>

    suspend fun validateSubscription(config: SubscriptionConfig): ApiResult<SubscriptionValidation>
}

