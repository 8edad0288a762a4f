package app.brand

import app.network.repository.BrandApi
import app.paging.model.ModelPagingSource

class BrandSearchSource(
    private val brandRepository: BrandApi,
) : ModelPagingSource() {

    /**
     * Each page request passes the query straight to the brand search.
     */
    override suspend fun fetchPage(query: String) = brandRepository.searchBrands(query)

}
