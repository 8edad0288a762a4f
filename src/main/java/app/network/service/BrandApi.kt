package app.network.service

import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.DataTypeDAO
import com.velroren.android.network.model.dao.ItemContainerDAO
import retrofit2.http.GET
import retrofit2.http.Path

internal interface BrandApi {
    /**
     * Retrofit rejects a null cursor and percent-encodes it into the path, so "a/b" is sent as
     * a%2Fb.
     */
    @GET("brand/{cursor}")
    suspend fun getBrands(@Path("cursor") cursor: String): BaseDAO<ItemContainer<Brand.WithMedia>, ItemContainerDAO<Brand.WithMedia, DataTypeDAO.BrandDAO>>
}

