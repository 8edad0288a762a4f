package app.product

import androidx.paging.PagingSource
import app.network.repository.ProductApi
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.FilterAndSortOptions
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.ui.common.paging.BasePagingSource
import entity.Entity

class ProductPagingSource(
    private val productRepository: ProductApi,
    private val onQueryChanged: (String) -> Unit,
    private val onProductsLoaded: (List<ProductContainer.SecondaryFilter>) -> Unit,
    private val onFiltersLoaded: (List<FilterAndSortOptions.Filter>) -> Unit,
    private val onSortChanged: (FilterAndSort.Sort) -> Unit,
    private val onLandingLoaded: (ProductContainer.Landing) -> Unit,
    private val onContainerLoaded: (ProductContainer.EventEntity) -> Unit,
    private val filterAndSort: FilterAndSort,
) : BasePagingSource() {
    /**
     * The page key is sent as the search cursor, and every page uses the same filterAndSort.
     */
    override suspend fun fetchPage(pageKey: String): Any {
        return productRepository.searchProducts(pageKey, filterAndSort)
    }

    override fun toLoadResult(fetchedEntity: Entity): PagingSource.LoadResult<String, Entity> {
        // Throws ClassCastException if the fetched entity is not a ProductContainer.
        val products = (fetchedEntity as ProductContainer)

        // Each optional section notifies only when present, so absent fields leave listeners'
        // previous state untouched.
        products.title?.let { onQueryChanged.invoke(it) }
        products.secondaryFilters?.let { onProductsLoaded.invoke(it) }
        products.overrideFilters?.let { onFiltersLoaded.invoke(it) }
        products.sort?.let { onSortChanged.invoke(it) }
        products.landing?.let { onLandingLoaded.invoke(it) }
        // The event entity is reported on every page, unlike the optional sections above.
        onContainerLoaded.invoke(products.eventEntity)
        // prevKey is null, so paging never goes backward, and a null cursor ends paging.
        return PagingSource.LoadResult.Page(products.items, null, products.pagination?.cursor)
    }
}
