/*
 * Retrofit suspend calls for packages: a cursor-paged list, and per-package detail, address list
 * and configuration, each looked up by an int id in the path.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import com.velroren.android.entity.model.Address;
import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.entity.model.Package;
import com.velroren.android.entity.model.PackageConfiguration;
import com.velroren.android.network.model.dao.AddressDAO;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.ItemContainerDAO;
import com.velroren.android.network.model.dao.PackageConfigurationDAO;
import com.velroren.android.network.model.dao.PackageDAO;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PackageApi {
    @GET(value = "package/{cursor}")
    Object getPackages(@Path(value = "cursor") String cursor, Continuation<? super BaseDAO<ItemContainer<Package>, ItemContainerDAO<Package, PackageDAO>>> $completion);

    /**
     * Builds the same package/<value> URL shape as getPackages, so on the wire only the path value
     * itself separates a detail lookup from a page request.
     */
    @GET(value = "package/{id}")
    Object getPackageDetail(@Path(value = "id") int id, Continuation<? super BaseDAO<Package.Detail, PackageDAO.DetailDAO>> $completion);

    /**
     * Returns addresses as an item container of Address, the same shape UserApi.getAddresses uses.
     */
    @GET(value = "package/{id}/address")
    Object getPackageAddresses(@Path(value = "id") int id, Continuation<? super BaseDAO<ItemContainer<Address>, ItemContainerDAO<Address, AddressDAO>>> $completion);

    @GET(value = "package/{id}/configuration")
    Object getPackageConfiguration(@Path(value = "id") int id, Continuation<? super BaseDAO<PackageConfiguration, PackageConfigurationDAO>> $completion);

}
