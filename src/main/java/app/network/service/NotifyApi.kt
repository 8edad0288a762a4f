package app.network.service

import app.model.EmptyResult
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Notify
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dao.ItemContainerDAO
import com.velroren.android.network.model.dao.NotifyDAO
import retrofit2.http.GET
import retrofit2.http.Path

internal interface NotifyApi {
    /**
     * Cursor-paged; the cursor must be non-null.
     */
    @GET("notify/{cursor}")
    suspend fun getNotifications(@Path("cursor") cursor: String): BaseDAO<ItemContainer<Notify>, ItemContainerDAO<Notify, NotifyDAO>>

    /**
     * Both ids go in the path, skuId before areaId; both are ints, so swapping them still
     * compiles.
     */
    @GET("notify/remove/sku/{skuId}/area/{areaId}")
    suspend fun removeNotifyArea(@Path("skuId") skuId: Int, @Path("areaId") areaId: Int): BaseDAO<EmptyResult, EmptyDAO>

    /**
     * Same removal, keyed by sku only.
     */
    @GET("notify/remove/sku/{skuId}")
    suspend fun removeNotifySku(@Path("skuId") skuId: Int): BaseDAO<EmptyResult, EmptyDAO>

    /**
     * Adding takes no area id, unlike the area-scoped removal above.
     */
    @GET("notify/add/sku/{skuId}")
    suspend fun addNotifySku(@Path("skuId") skuId: Int): BaseDAO<EmptyResult, EmptyDAO>
}

