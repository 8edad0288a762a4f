/*
 * A product list screen driven by a search term from its navigation arguments. The term becomes
 * both the filter's search value and the action bar title, and the screen reports ProductSearch as
 * its source.
 */
package com.velroren.android.ui.screen.productSearch

import android.os.Bundle
import android.view.View
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.navArgs
import app.ui.productsearch.ProductSearchFragmentArgs
import com.velroren.android.entity.model.FilterAndSort
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productList.ProductListFragment
import com.velroren.android.ui.screen.productList.ProductListView

class ProductSearchFragment : ProductListFragment() {
    /**
     * navArgs() reads the arguments lazily on the first access to value, so the fragment's
     * arguments bundle must hold them by then.
     */
    private val navArgsDelegate: NavArgsLazy<ProductSearchFragmentArgs> =
        navArgs()

    override fun getFilterAndSort(): FilterAndSort = FilterAndSort(
            search = navArgsDelegate.value.screenArgs.requirements.term
        )
    override val source: Source
        get() = Source.ProductSearch

    /**
     * The title is set after super.onViewCreated, and the nullable cast skips the title when view
     * is null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.view as ProductListView?)?.setActionBarTitle(navArgsDelegate.value.screenArgs.requirements.term)
    }

    override fun showLanding(eventEntity: ProductContainer.EventEntity?) {
    }
}
