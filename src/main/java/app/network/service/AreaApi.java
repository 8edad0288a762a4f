/*
 * Retrofit endpoint contract for area data: listing a country's areas, fetching one area's
 * boundary, and resolving an area from a posted location body. Each method is a Kotlin suspend
 * function whose result arrives through the continuation, wrapped in a BaseDAO typed by a model
 * and its DAO.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import com.velroren.android.entity.model.Area;
import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.network.model.dao.AreaDAO;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.ItemContainerDAO;
import com.velroren.android.network.model.dto.LocateDTO;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AreaApi {
    @GET(value = "area/{countryId}")
    Object getArea(@Path(value = "countryId") int countryId, Continuation<? super BaseDAO<ItemContainer<Area>, ItemContainerDAO<Area, AreaDAO>>> $completion);

    @GET(value = "area/{areaId}/boundary")
    Object getAreaBoundary(@Path(value = "areaId") int areaId, Continuation<? super BaseDAO<Area.WithBoundary, AreaDAO.WithBoundaryDAO>> $completion);
    /**
     * Sends the LocateDTO as the POST body through the converter configured on the Retrofit
     * instance.
     */
    @POST(value = "area/locate")
    Object locateArea(@Body LocateDTO body, Continuation<? super BaseDAO<Area.WithAddress, AreaDAO.WithAddressDAO>> $completion);

}
