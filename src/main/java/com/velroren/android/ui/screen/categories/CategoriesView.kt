package com.velroren.android.ui.screen.categories

import android.annotation.SuppressLint
import android.content.Context
import app.localization2.CategoryStrings
import app.ui.categories.CategoryAdapter
import com.velroren.android.entity.model.Category
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.view.PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage

/**
 * Builds a swipe page whose action bar has a title, a search button and a cart button. The page's
 * recycler view uses a CategoryAdapter, which passes category taps to the constructor callback.
 * Retries are handed to that adapter.
 */
@SuppressLint("ViewConstructor")
class CategoriesView(
    context: Context,
    source: Source.Categories,
    private val onCategoryClick: (category: Category.WithMedia) -> Unit
) : SwipeStatefulPage(context) {

    var adapter: CategoryAdapter? = null

    init {
        with(actionBar) {
            setTitle(CategoryStrings.categoriesLabel)
            addSearchButton(source)
            addCartButton(source)
        }

        adapter = CategoryAdapter(onCategoryClick)
        // The non-null assertion holds because the adapter is assigned on the line before.
        adapter!!.setupPaginationUiStatesByView(this, 0)
        recyclerView.adapter = adapter
    }

    /**
     * The lambda reads adapter when it runs, so it does nothing while adapter is null.
     */
    override val retryAction: () -> Unit
        get() = {
            adapter?.retry()
        }

}
