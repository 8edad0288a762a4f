/*
 * Narrows the shared product list to a single brand: getFilterAndSort builds one include filter
 * keyed on "brand_id" with the id from the navigation arguments, and showLanding reports a brand
 * view with that id and the screen that opened it.
 */
package com.velroren.android.ui.screen.brandDetail

import androidx.navigation.fragment.navArgs
import app.brand.detail.BrandDetailFragmentArgs
import com.velroren.android.core.analytics.toAnalyticsFrom
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.OperationType
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productList.ProductListFragment

class BrandDetailFragment : ProductListFragment() {
    val args: BrandDetailFragmentArgs by navArgs()

    override fun getFilterAndSort(): FilterAndSort {
        return FilterAndSort(
            filters = listOf(
                FilterAndSort.Filter.SingleSelect(
                    key = "brand_id",
                    operationType = OperationType.INCLUDE,
                    items = listOf(args.screenArgs.requirements.brandId)
                )
            )
        )
    }

    /**
     * The eventEntity argument is not used here; the override only sends the brand-viewed
     * analytics event.
     */
    override fun showLanding(eventEntity: ProductContainer.EventEntity?) {
        analytics.trackBrandViewed(
            brandId = args.screenArgs.requirements.brandId,
            from = args.screenArgs.source.toAnalyticsFrom()
        )
    }

    override val source: Source get() = Source.BrandDetail
}
