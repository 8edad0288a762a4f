/*
 * Supplies brand pages to the paging source by passing each query, which may be null, to
 * searchBrands on the api.
 */
package app.brand

import app.network.repository.BrandApi
import app.paging.model.ModelPagingSource
import com.velroren.android.entity.model.Brand

class BrandSearchSource(
    private val brandRepository: BrandApi,
) : ModelPagingSource<Brand.WithMedia>() {

    override suspend fun fetchPage(query: String?) = brandRepository.searchBrands(query)

}
