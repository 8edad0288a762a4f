/*
 * Shows a product list narrowed to one icon, reading the icon id, the icon name and the opening
 * source from the navigation arguments. The list filter includes only that icon id. Icon views and
 * cart additions and removals are reported to analytics. A single Source object is created on
 * first use; showLanding later sets its name, so cart events sent after the landing item arrives
 * carry that name.
 */
package com.velroren.android.ui.screen.iconProductList

import androidx.navigation.NavArgsLazy
import com.velroren.android.core.analytics.SourceAnalytics
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.OperationType
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productList.ProductListFragment
import navargs.IconProductListFragmentArgs

class IconProductListFragment : ProductListFragment() {

  /**
   * The lambda throws IllegalStateException when the fragment has no arguments bundle, so the
   * value must only be read after the arguments are set.
   */
  private val navArgsLazy: NavArgsLazy<IconProductListFragmentArgs> = NavArgsLazy(IconProductListFragmentArgs::class) {
    this@IconProductListFragment.arguments ?: throw IllegalStateException("Fragment $this has null arguments")
  }

  /**
   * Lazy, so one instance serves both the source property and the cart analytics, and
   * showLanding's name change is seen by both.
   */
  private val currentSource by lazy {
    Source.IconsProductList(navArgsLazy.value.screenArgs.requirements.iconName)
  }

  /**
   * A single-select "icons_id" filter that includes only the icon id from the arguments.
   */
  override fun getFilterAndSort(): FilterAndSort {
    return FilterAndSort(
        filters = listOf(
            FilterAndSort.Filter.SingleSelect(
                key = "icons_id",
                operationType = OperationType.INCLUDE,
                items = listOf(navArgsLazy.value.screenArgs.requirements.iconId)
            )
        )
    )
  }

  override fun showLanding(item: ProductContainer.EventEntity?) {
    // A null item clears the source name, and the analytics event then gets an empty icon name.
    currentSource.name = item?.name
    analytics.trackIconViewed(
        iconId = navArgsLazy.value.screenArgs.requirements.iconId,
        iconName = item?.name ?: "",
        from = SourceAnalytics.toAnalyticsFrom(navArgsLazy.value.screenArgs.source)
    )
  }

  override fun onSkuAddedToCart(sku: Sku, quantity: Int) {
    analytics.trackSkuAdded(
        sku,
        quantity,
        SourceAnalytics.toAnalyticsFrom(currentSource)
    )
  }

  override fun onSkuRemovedFromCart(sku: Sku, quantity: Int) {
    analytics.trackSkuRemoved(
        sku,
        quantity,
        SourceAnalytics.toAnalyticsFrom(currentSource)
    )
  }

  override val source: Source
    get() = currentSource
}
