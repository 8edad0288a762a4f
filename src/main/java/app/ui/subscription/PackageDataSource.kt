package app.ui.subscription

import app.network.repository.PackageApi
import app.paging.model.ModelPagingSource

class PackageDataSource(
    private val packageRepository: PackageApi,
) : ModelPagingSource() {
    /**
     * The paging key is passed to searchPackages unchanged.
     */
    override suspend fun fetchPage(key: String) = packageRepository.searchPackages(key = key)
}
