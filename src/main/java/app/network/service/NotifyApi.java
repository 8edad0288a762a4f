/*
 * Retrofit suspend calls for notifications: a cursor-paged list, plus three calls that add or
 * remove a notification for a SKU, one of them also scoped to an area. Each change call is an HTTP
 * GET with its ids in the path and returns only an empty result.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import app.model.EmptyResult;

import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.entity.model.Notify;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.EmptyDAO;
import com.velroren.android.network.model.dao.ItemContainerDAO;
import com.velroren.android.network.model.dao.NotifyDAO;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface NotifyApi {
    @GET(value = "notify/{cursor}")
    Object getNotifications(@Path(value = "cursor") String cursor, Continuation<? super BaseDAO<ItemContainer<Notify>, ItemContainerDAO<Notify, NotifyDAO>>> $completion);

    /**
     * Both ids are required path segments; removeNotifySku is the variant without an area.
     */
    @GET(value = "notify/remove/sku/{skuId}/area/{areaId}")
    Object removeNotifyArea(@Path(value = "skuId") int skuId, @Path(value = "areaId") int areaId, Continuation<? super BaseDAO<EmptyResult, EmptyDAO>> $completion);

    @GET(value = "notify/remove/sku/{skuId}")
    Object removeNotifySku(@Path(value = "skuId") int skuId, Continuation<? super BaseDAO<EmptyResult, EmptyDAO>> $completion);

    @GET(value = "notify/add/sku/{skuId}")
    Object addNotifySku(@Path(value = "skuId") int skuId, Continuation<? super BaseDAO<EmptyResult, EmptyDAO>> $completion);
}
