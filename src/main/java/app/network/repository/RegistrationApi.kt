package app.network.repository

import com.velroren.android.entity.model.ItemContainer
import app.model.EmptyResult
import app.model.Store
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface RegistrationApi {
    suspend fun fetchRegions(): ApiResult<ItemContainer<Store>>

    /**
     * Sends a contact-us message.
     */
    suspend fun register(name: String, email: String, phone: String, message: String): ApiResult<EmptyResult>
}

