/*
 * Loads product pages by cursor through productApi.searchProducts, always with the same getFilter.
 * Each page's container also pushes its title, secondary filters, override filters, sort, landing
 * and event entity out through callbacks before its items are returned.
 */
package app.product

import androidx.paging.PagingSource
import app.network.repository.ProductApi
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.FilterAndSortOptions
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.ui.common.paging.BasePagingSource
import app.result.ApiResult
import com.velroren.android.entity.model.Product

class ProductPagingSource(
    private val productApi: ProductApi,
    private val onQueryUpdated: (String) -> Unit,
    private val setProductList: (List<ProductContainer.SecondaryFilter>) -> Unit,
    private val setFilters: (List<FilterAndSortOptions.Filter>) -> Unit,
    private val setSort: (FilterAndSort.Sort) -> Unit,
    private val setLanding: (ProductContainer.Landing) -> Unit,
    private val setSort2: (ProductContainer.EventEntity?) -> Unit,
    private val getFilter: FilterAndSort,
) : BasePagingSource<ProductContainer, Product>() {
    override suspend fun fetchPage(cursor: String?): ApiResult<ProductContainer> {
        return productApi.searchProducts(cursor, getFilter)
    }

    override fun toLoadResult(entity: ProductContainer): PagingSource.LoadResult.Page<String, Product> {
        val products = entity

        // Each nullable part is forwarded only when present, except eventEntity, which is passed
        // even when null.
        products.title?.let { onQueryUpdated.invoke(it) }
        products.secondaryFilters?.let { setProductList.invoke(it) }
        products.overrideFilters?.let { setFilters.invoke(it) }
        products.sort?.let { setSort.invoke(it) }
        products.landing?.let { setLanding.invoke(it) }
        setSort2.invoke(products.eventEntity)
        // prevKey is null, so pages load only forward; the pagination cursor is the next key, and
        // a null cursor ends paging.
        return PagingSource.LoadResult.Page(products.items, null, products.pagination?.cursor)
    }
}
