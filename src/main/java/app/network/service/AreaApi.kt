package app.network.service

import com.velroren.android.entity.model.Area
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.AreaDAO
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.ItemContainerDAO
import com.velroren.android.network.model.dto.LocateDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface AreaApi {
    /**
     * The single segment after area/ is a country id; with /boundary appended it is an area id.
     */
    @GET("area/{countryId}")
    suspend fun getArea(@Path("countryId") countryId: Int): BaseDAO<ItemContainer<Area>, ItemContainerDAO<Area, AreaDAO>>

    @GET("area/{areaId}/boundary")
    suspend fun getAreaBoundary(@Path("areaId") areaId: Int): BaseDAO<Area.WithBoundary, AreaDAO.WithBoundaryDAO>

    /**
     * Locates by the LocateDTO body instead of an id in the path.
     */
    @POST("area/locate")
    suspend fun locateArea(@Body body: LocateDTO): BaseDAO<Area.WithAddress, AreaDAO.WithAddressDAO>
}

