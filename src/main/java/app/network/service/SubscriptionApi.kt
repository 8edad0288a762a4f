package app.network.service

import com.velroren.android.entity.model.SubmitSubscription
import com.velroren.android.entity.model.SubscriptionCalculate
import com.velroren.android.entity.model.SubscriptionValidation
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.SubscriptionCalculateDAO
import com.velroren.android.network.model.dao.SubscriptionConfigDAO
import com.velroren.android.network.model.dao.SubscriptionSubmitDAO
import com.velroren.android.network.model.dao.SubscriptionValidationDAO
import com.velroren.android.network.model.dto.SubscriptionCalculateDTO
import retrofit2.http.Body
import retrofit2.http.POST

internal interface SubscriptionApi {
    /**
     * Body type is SubscriptionConfigDAO from the dao package, not a DTO like the other two calls.
     */
    @POST("subscription/check")
    suspend fun checkSubscription(@Body body: SubscriptionConfigDAO): BaseDAO<SubscriptionValidation, SubscriptionValidationDAO>

    /**
     * Calculate and submit share SubscriptionCalculateDTO, matching OrderApi's calculate/submit
     * pairing on CalculateDTO.
     */
    @POST("subscription/calculate")
    suspend fun calculateSubscription(@Body body: SubscriptionCalculateDTO): BaseDAO<SubscriptionCalculate, SubscriptionCalculateDAO>

    @POST("subscription/submit")
    suspend fun submitSubscription(@Body body: SubscriptionCalculateDTO): BaseDAO<SubmitSubscription, SubscriptionSubmitDAO>
}

