package app.network.service

import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Package
import com.velroren.android.entity.model.PackageConfiguration
import com.velroren.android.network.model.dao.AddressDAO
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.ItemContainerDAO
import com.velroren.android.network.model.dao.PackageConfigurationDAO
import com.velroren.android.network.model.dao.PackageDAO
import retrofit2.http.GET
import retrofit2.http.Path

internal interface PackageApi {
    /**
     * package/{cursor} and package/{id} give identical URLs for equal text: cursor "12" and id 12
     * both request package/12.
     */
    @GET("package/{cursor}")
    suspend fun getPackages(@Path("cursor") cursor: String): BaseDAO<ItemContainer<Package>, ItemContainerDAO<Package, PackageDAO>>

    /**
     * Same GET shape as getPackages; only the int type of id differs on the client side.
     */
    @GET("package/{id}")
    suspend fun getPackageDetail(@Path("id") id: Int): BaseDAO<Package.Detail, PackageDAO.DetailDAO>

    /**
     * Sub-resources of one package, selected by the literal segment after the id.
     */
    @GET("package/{id}/address")
    suspend fun getPackageAddresses(@Path("id") id: Int): BaseDAO<ItemContainer<Address>, ItemContainerDAO<Address, AddressDAO>>

    @GET("package/{id}/configuration")
    suspend fun getPackageConfiguration(@Path("id") id: Int): BaseDAO<PackageConfiguration, PackageConfigurationDAO>
}

