/*
 * Shows a product list limited to one collection or to recent items, depending on the navigation
 * arguments. getFilterAndSort turns the requirement into a single INCLUDE filter on collection_id.
 * showLanding reports a collection view to analytics, using the event entity's id or else the id
 * from the arguments.
 */
package com.velroren.android.ui.screen.collectionDetail

import androidx.navigation.fragment.navArgs
import collectiondetail.CollectionDetailFragmentArgs
import com.velroren.android.core.analytics.SourceAnalytics
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.OperationType
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.collectionDetail.core.CollectionDetailScreenArgs
import com.velroren.android.ui.screen.productList.ProductListFragment

class CollectionDetailFragment: ProductListFragment() {

    private val navArgs: CollectionDetailFragmentArgs by navArgs()

    /**
     * The when is used as a value over a sealed type, so it must stay exhaustive and a new
     * Requirements subtype needs a branch here; for example, CollectionId(42) yields a
     * single-select filter whose values are [42].
     */
    override fun getFilterAndSort(): FilterAndSort {
        return when (val req = navArgs.screenArgs.requirements) {
            is CollectionDetailScreenArgs.Requirements.CollectionId -> {
                FilterAndSort(
                    listOf(FilterAndSort.Filter.SingleSelect(
                        "collection_id", OperationType.INCLUDE, listOf(req.collectionId))))
            }
            CollectionDetailScreenArgs.Requirements.Recent -> {
                FilterAndSort(
                    listOf(FilterAndSort.Filter.Custom(
                        OperationType.INCLUDE, "collection_id", "recent")))
            }
        }
    }

    override fun showLanding(eventEntity: ProductContainer.EventEntity?) {
        // Only fall back to the navigation arguments when no event entity was given
        val collectionId = if (eventEntity != null) eventEntity.id
            else (navArgs.screenArgs.requirements as? CollectionDetailScreenArgs.Requirements.CollectionId)?.collectionId
        // For Recent with no event entity the id is null, so nothing is tracked.
        collectionId?.let {
            analytics.trackCollectionViewed(it, eventEntity?.name ?: "", SourceAnalytics.toAnalyticsFrom(navArgs.screenArgs.source))
        }
    }

    override val source: Source
        get() = Source.CollectionDetail
}
