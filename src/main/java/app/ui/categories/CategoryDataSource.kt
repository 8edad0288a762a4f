package app.ui.categories

import app.network.repository.CategoryApi
import app.paging.model.ModelPagingSource

class CategoryDataSource(val categoryRepository: CategoryApi) : ModelPagingSource() {

    /**
     * Each page is the result of a category search for the given query.
     */
    override suspend fun fetchPage(query: String) = categoryRepository.searchCategories(query)

}
