/*
 * Builds the brands page. It has an action bar with a title, a search button and a cart button,
 * and a recycler view backed by a brand adapter that forwards taps to onBrandClick.
 */
package com.velroren.android.ui.screen.brands

import android.annotation.SuppressLint
import android.content.Context
import app.brand.BrandAdapter
import app.localization2.BrandStrings
import com.velroren.android.entity.model.Brand
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.view.PageContainer

@SuppressLint("ViewConstructor")
class BrandsView(
    context: Context,
    source: Source.Brands,
    private val onBrandClick: (Brand.WithMedia) -> Unit
) : PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage(context) {

    var pagingAdapter: BrandAdapter? = null

    /**
     * Retry is delegated to the adapter, so it does nothing while pagingAdapter is still null.
     */
    override val retryAction: () -> Unit
        get() = {
            pagingAdapter?.retry()
        }

    init {
        actionBar.apply {
            setTitle(BrandStrings.brandsLabel)
            addSearchButton(source)
            addCartButton(source)
        }
        recyclerView.apply {
            pagingAdapter = BrandAdapter(onBrandClick).apply {
                setupPaginationUiStatesByView(this@BrandsView, 0)
            }
            adapter = pagingAdapter
        }
    }
}
