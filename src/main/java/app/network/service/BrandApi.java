/*
 * Retrofit suspend call that pages through brands with media: the cursor string is URL-encoded
 * into the last path segment, and the result comes back as an item container wrapped in BaseDAO.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import com.velroren.android.entity.model.Brand;
import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.DataTypeDAO;
import com.velroren.android.network.model.dao.ItemContainerDAO;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BrandApi {
    @GET(value = "brand/{cursor}")
    Object getBrands(@Path(value = "cursor") String cursor, Continuation<? super BaseDAO<ItemContainer<Brand.WithMedia>, ItemContainerDAO<Brand.WithMedia, DataTypeDAO.BrandDAO>>> $completion);

}
