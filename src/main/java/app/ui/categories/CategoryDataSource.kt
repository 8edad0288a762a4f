/*
 * Supplies pages of categories to the paging base class by forwarding each cursor unchanged to the
 * repository's searchCategories call.
 */
package app.ui.categories

import app.network.repository.CategoryApi
import app.paging.model.ModelPagingSource
import com.velroren.android.entity.model.Category

class CategoryDataSource(val categoryRepository: CategoryApi) : ModelPagingSource<Category.WithMedia>() {

    override suspend fun fetchPage(cursor: String?) = categoryRepository.searchCategories(cursor)

}
