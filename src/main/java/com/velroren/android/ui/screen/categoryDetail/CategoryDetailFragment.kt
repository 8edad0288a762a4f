/*
 * Shows the product list narrowed to one category and, when given, one subcategory, both taken
 * from the navigation arguments. The overrides supply the list's filters, the landing analytics
 * event and the screen source.
 */
package com.velroren.android.ui.screen.categoryDetail

import androidx.navigation.fragment.navArgs
import app.categorydetail.CategoryDetailFragmentArgs
import com.velroren.android.core.analytics.SourceAnalytics
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.OperationType
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productList.ProductListFragment

class CategoryDetailFragment : ProductListFragment() {

    private val navArgs by navArgs<CategoryDetailFragmentArgs>()

    /**
     * The category filter is always present; the subcategory filter is built only when
     * subCategoryId is non-null. Example: categoryId 5 with subCategoryId null yields a single
     * category_id filter including [5].
     */
    override fun getFilterAndSort(): FilterAndSort {

        val subcategoryFilter = navArgs.screenArgs.requirements.subCategoryId?.let {
            FilterAndSort.Filter.SingleSelect(
                key = "subcategory_id",
                operationType = OperationType.INCLUDE,
                items = listOf(it)
            )
        }

        val categoryFilter = FilterAndSort.Filter.SingleSelect(
            key = "category_id",
            operationType = OperationType.INCLUDE,
            items = listOf(navArgs.screenArgs.requirements.categoryId)
        )

        return FilterAndSort(
            filters = listOfNotNull(categoryFilter, subcategoryFilter)
        )
    }

    override fun showLanding(eventEntity: ProductContainer.EventEntity?) {
        // Reports the category id with its navigation source converted for analytics.
        analytics.trackCategoryViewed(
            navArgs.screenArgs.requirements.categoryId,
            from = SourceAnalytics.toAnalyticsFrom(navArgs.screenArgs.source)
        )
    }

    override val source: Source get() = Source.CategoryDetail
}
