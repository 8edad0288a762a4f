package app.network.repository

import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Package
import com.velroren.android.entity.model.PackageConfiguration
import app.result.ApiResult

/**
 * The API calls behind this repository; each ends in an ApiResult.
 */
interface PackageApi {
    /**
     * The result is a container of addresses.
     */
    suspend fun getAddress(packageId: Int): ApiResult<ItemContainer<Address>>

    suspend fun getPackageConfiguration(packageId: Int): ApiResult<PackageConfiguration>

    suspend fun getPackageDetail(packageId: Int): ApiResult<Package.Detail>

    suspend fun searchPackages(key: String?): ApiResult<ItemContainer<Package>>
}

