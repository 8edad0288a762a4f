/*
 * Builds the search page: an action bar with a title, a cart button and a search field, above a
 * HomeRecyclerView that shows the results. The constructor callbacks are only passed on. Query
 * edits, the done action and back go to the field, and item, product, SKU and footer events go to
 * the recycler view. When the page is cleared, its state message shows an image and a "search
 * something else" text, so an empty result reads as a prompt rather than a blank screen.
 */
package com.velroren.android.ui.screen.search

import android.annotation.SuppressLint
import android.content.Context
import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.Home
import com.velroren.android.entity.model.Icon
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.velroren.android.entity.model.Suggestion
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.navigator.sub.HomeRecyclerView
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.StateMessageView
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import units.dpToPx
import app.ui2.margins
import app.localization2.SearchStrings
import app.model.Banner
import app.model.Shortcut
import app.icon.ResourceProvider
import app.ui.SearchField
import kotlinx.coroutines.CoroutineScope
import java.io.File

@SuppressLint("ViewConstructor")
class SearchView(
    context: Context,
    private val adapterHolder: CoroutineScope,
    source: Source,
    private val onQueryChanged: (String) -> Unit,
    private val onSearchDone: (String) -> Unit,
    private val onHeaderClick: (Home.Item.Horizontal.Header) -> Unit,
    private val onProductClick: (Product) -> Unit,
    private val onCategoryClick: (Category.WithMedia) -> Unit,
    private val onBrandClick: (Brand.WithMedia) -> Unit,
    private val onBannerClick: (Banner) -> Unit,
    private val onItemClick: (Suggestion) -> Unit,
    private val onBackClick: () -> Unit,
    private val onProductSelected: (Product) -> Unit,
    private val onSkuQuantityChanged: (Sku, Int) -> Unit,
    private val onSkuAdded: (Sku, Int) -> Unit,
    private val onIconClick: (Icon) -> Unit,
    private val onFooterClick: (Shortcut) -> Unit,
    override val retryAction: () -> Unit
) : PageContainer.StatefulContainer.StatefulSimplePage(context) {
    /**
     * Each edit of the text goes to onQueryChanged and the back button goes to onBackClick. The
     * done action passes the current text to onSearchDone.
     */
    private val searchInput = SearchField.BarcodeSearchField(context, onQueryChanged, onBackClick).apply {
        setHint(SearchStrings.getString("velroren", "Velroren"))
        setOnDoneClickListener(onSearchDone)
    }

    /**
     * The last argument is an empty lambda, so whatever the recycler view reports through that
     * slot is dropped here. The view is public so callers can reach the list directly.
     */
    val recyclerView = HomeRecyclerView(
        context, adapterHolder, onHeaderClick, onProductClick, onCategoryClick, onBrandClick,
        onBannerClick, onItemClick, onProductSelected, onSkuQuantityChanged, onSkuAdded, onIconClick,
        onFooterClick, {}
    )

    init {
        val screenMargin = 20.dpToPx
        // Half of the 20 dp margin, converted first and then halved; on a density-2 screen this is
        // 40 px, then 20 px, below the search field.
        val halfScreenMargin = 20.dpToPx / 2
        actionBar.apply {
            setTitle(SearchStrings.getString("search", "Search"))
            addCartButton(source)
            addView(searchInput, LinearParams.matchWidthWrapHeight().apply {
                margins(screenMargin, 0, screenMargin, halfScreenMargin)
            })
        }
        recyclerView.apply {
            // Only the top padding is replaced, so the first result clears the action bar. The
            // side and bottom padding stay as the recycler view set them.
            setPadding(paddingLeft, screenMargin, paddingRight, paddingBottom)
        }
        setContentView(recyclerView)
    }

    /** Shows the typed or chosen term in the search field. */
    fun overrideSearchKey(searchKey: String) {
        searchInput.setText(searchKey)
    }

    override fun onClear() {
        super.onClear()
        // super.onClear() runs first, and then the default state message is rebound with this
        // page's image and text. The two trailing nulls leave the remaining slots unset.
        errorView.bindDefault(
            // A missing or unreadable image leaves the state message without one
            try {
                // Every clear copies the image resource into the same fixed file name in the app
                // cache directory.
                ResourceProvider.findResource("empty_search", Resource.Type.Image).let { resource ->
                    File(context.cacheDir, "empty_search").also { resource.copyTo(it) }
                }
            } catch (e: Throwable) {
                null
            },
            SearchStrings.getString("searchSomethingElse", "Couldn’t find what you were looking for. Search something else."),
            null, null
        )
    }
}
