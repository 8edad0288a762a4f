/*
 * Paging source that fetches every page by handing the given cursor, possibly null, to the
 * repository's package search.
 */
package app.ui.subscription

import app.network.repository.PackageApi
import app.paging.model.ModelPagingSource
import com.velroren.android.entity.model.Package

class PackageDataSource(
    private val packageRepository: PackageApi,
) : ModelPagingSource<Package>() {
    override suspend fun fetchPage(cursor: String?) = packageRepository.searchPackages(cursor)
}
