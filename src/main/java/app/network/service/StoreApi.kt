package app.network.service

import app.model.EmptyResult
import app.model.Store
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.ContactUsDTO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dao.ItemContainerDAO
import com.velroren.android.network.model.dao.StoreDAO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

internal interface StoreApi {
    /**
     * The whole store list comes in one response; there is no cursor.
     */
    @GET("misc/stores")
    suspend fun getStores(): BaseDAO<ItemContainer<Store>, ItemContainerDAO<Store, StoreDAO>>

    /**
     * Response is typed EmptyResult, shared with the notify, search-clear and address-remove
     * calls.
     */
    @POST("misc/contact-us")
    suspend fun submitContactUs(@Body body: ContactUsDTO): BaseDAO<EmptyResult, EmptyDAO>
}

