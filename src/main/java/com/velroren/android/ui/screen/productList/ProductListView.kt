/*
 * Builds a product list page: a paged product list under a collapsible landing header, with search
 * and cart buttons, a horizontal row of secondary filter chips and a sort/filter button in the
 * action bar. During init the inherited swipe-refresh layout moves out of the page into a
 * CoordinatorLayout below an AppBarLayout, so scrolling the list collapses the header. After
 * construction, callers style the header with setLanding, fill the chip row with
 * setSecondaryFilters and save or restore the scroll position through positionsState. Retry
 * restarts paging through recyclerAdapter and scrolls to the top. Clearing shows an empty-state
 * image and message.
 */
package com.velroren.android.ui.screen.productList

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import app.imageloader.ImageLoader
import app.product.FilterChipAdapter
import app.product.ProductAdapter
import product.ProductLandingView
import filter.FilterSortButton
import app.ui.listener.HalfSpacingDecoration
import app.ui2.MatchWidthCoordinatorParams
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.velroren.android.core.drawable.AppGradientDrawable
import com.velroren.android.core.product.UiProduct
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.entity.model.ProductContainer.Landing
import com.velroren.android.entity.model.ProductContainer.Landing.Background.Empty
import com.velroren.android.entity.model.ProductContainer.Landing.Background.Gradiant
import com.velroren.android.entity.model.ProductContainer.Landing.Background.SolidColor
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.common.recycler.BasePagingAdapter
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.localization2.AppColors
import app.localization2.ProductStrings
import app.icon.ResourceProvider
import units.dpToPx
import java.io.File
import java.util.ArrayList

/**
 * The click and filter callbacks go straight into the product adapter, the filter chip adapter and
 * the sort/filter button built below.
 */
@SuppressLint("ViewConstructor")
open class ProductListView
    (
    context: Context,
    scope: CoroutineScope,
    onProductClick: (Product) -> Unit,
    onCheckedCheckbox: (ProductContainer.SecondaryFilter) -> Unit,
    onSortClick: () -> Unit,
    onFilterClick: () -> Unit,
    onBtnAddToCartClick: (Product) -> Unit,
    onBtnAddSkuToCartClick: (Sku, Int) -> Unit,
    onBtnRemoveSkuFromCartClick: (Sku, Int) -> Unit,
    val source: Source
) : PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage(context) {
    protected val productAdapter = ProductAdapter(
        scope,
        onProductClick,
        onBtnAddToCartClick,
        onBtnAddSkuToCartClick, onBtnRemoveSkuFromCartClick
    ).apply { setupPaginationUiStatesByView(this@ProductListView, 0) }
    private val secondaryFilterAdapter: FilterChipAdapter
    val filterSortButton: FilterSortButton

    private val secondaryFiltersRecycler: RecyclerView
    private val landingView: ProductLandingView
    private val landingHeader: CollapsingToolbarLayout

    init {
        // 20dp: the chip row uses it as side padding, and half of it (10dp) as vertical padding
        // and as spacing between chips.
        val padding = 20.dpToPx()

        secondaryFilterAdapter = FilterChipAdapter(onCheckedCheckbox)

        filterSortButton = FilterSortButton(context, onSortClick, onFilterClick)

        secondaryFiltersRecycler = RecyclerView(context, null).apply {
            setPaddingRelative(padding, padding / 2, padding, padding / 2)
            addItemDecoration(HalfSpacingDecoration(padding / 2))
            // With clipToPadding off, chips scroll through the side padding instead of being cut
            // at its edge.
            clipToPadding = false
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = secondaryFilterAdapter.apply {
                visibility = View.GONE
            }
        }

        landingView = ProductLandingView(context)

        actionBar.addSearchButton(source)
        actionBar.addCartButton(source)
        // Both rows are a fixed 48dp tall and follow the search and cart buttons.
        actionBar.addView(secondaryFiltersRecycler, LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dpToPx()))
        actionBar.addView(filterSortButton, LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dpToPx()))

        recyclerView.adapter = recyclerAdapter
        recyclerView.itemAnimator = null
        viewSwitcherFrame.layoutTransition = null
        // A view can have only one parent, so the swipe-refresh layout must leave this page before
        // it is added to the coordinator below; adding it while still attached would throw.
        removeView(swipeRefreshLayout)

        val coordinatorLayout = CoordinatorLayout(context, null).apply {

            addView(
                AppBarLayout(context, null).apply {
                    landingHeader = CollapsingToolbarLayout(context).apply {
                        // Hidden until setLanding supplies content.
                        visibility = View.GONE
                        addView(
                            landingView,
                            CollapsingToolbarLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                gravity = Gravity.CENTER
                                collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                            }
                        )
                    }
                    addView(
                        landingHeader,
                        AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            // SCROLL with EXIT_UNTIL_COLLAPSED lets the header scroll away with
                            // the list down to its collapsed height and reappear as the list
                            // returns to its top.
                            scrollFlags =
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        }
                    )
                },
                MatchWidthCoordinatorParams(ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            addView(
                swipeRefreshLayout,
                MatchWidthCoordinatorParams(ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // Lays the list out below the app bar and passes its scrolling to the app bar,
                    // which collapses the header.
                    behavior = AppBarLayout.ScrollingViewBehavior()
                }
            )
        }

        addView(
            coordinatorLayout,
            LinearParams.weightMatchParent()
        )
    }

    // Adapter the list shows and retryAction retries; by default the product adapter, though
    // subclasses may return another paging adapter.
    open val recyclerAdapter: BasePagingAdapter<UiProduct, *>
        get() = productAdapter

    override val retryAction: () -> Unit
        get() = {
            recyclerAdapter.retry()
        }

    // Scroll state of the list's layout manager; reading gives null when there is no layout
    // manager, and setting restores a state read earlier.
    var positionsState: Parcelable?
        get() = recyclerView.layoutManager?.onSaveInstanceState()
        set(value) {
            recyclerView.layoutManager?.onRestoreInstanceState(value)
        }

    override fun onRetry() {
        super.onRetry()
        recyclerView.scrollToPosition(0)
    }

    override fun onClear() {
        super.onClear()

        // Binds the empty state to an image and two localized lines joined by a newline. The image
        // is the "empty_product" image resource copied into the cache directory; any failure
        // finding or copying it leaves the image null.
        errorView.run {
            bindDefault(
                try {
                    val resource = ResourceProvider.findResource(
                        "empty_product",
                        Resource.Type.Image
                    )
                    File(this@ProductListView.context.cacheDir, "empty_product").also {
                        resource.copyTo(it)
                    }
                } catch (e: Throwable) {
                    null
                },
                "${ProductStrings.getString("noAvailable", "No Products available at the moment")}\n${
                    ProductStrings.getString(
                        "comeBackLater",
                        "Please come back later!"
                    )
                }",
                null,
                null
            )
        }
    }

    fun setActionBarTitle(title: String) {
        actionBar.setTitle(title)
    }

    fun setLanding(landing: Landing) {
        // Shows the header hidden in init; each call restyles the same views.
        landingHeader.visibility = View.VISIBLE
        landingView.run {
            descriptionView.text = landing.description // description
            titleView.text = landing.name // title
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything else; one color serves both title and
            // description.
            Color.parseColor(landing.textColor).let {
                descriptionView.setTextColor(it) // description color
                titleView.setTextColor(it) // title color
            }

            ImageLoader(context).run {
                crossFade = true
                url = landing.image.url
                load(imageView) // image
            }

            // background
            when (val background = landing.background) {
                is SolidColor -> setBackgroundColor(Color.parseColor(background.color))
                is Gradiant -> {
                    // Stops keep the order of gradiantColors, and percentage positions become
                    // fractions, so a stop at 50 turns into 0.5f.
                    val colors = background.gradiantColors
                            .fold(ArrayList<AppGradientDrawable.GradientColor>(background.gradiantColors.size)) { list, gradientColor ->
                                val color = gradientColor.color
                                val position: Float = gradientColor.position / 100f
                                list.apply {
                                    add(AppGradientDrawable.GradientColor(Color.parseColor(color), position))
                                }
                            }
                    val type = when (background.type) {
                        Gradiant.Type.RADIAL -> AppGradientDrawable.GradientType.RADIAL
                        Gradiant.Type.LINEAR -> AppGradientDrawable.GradientType.LINEAR
                    }
                    // Maps the gradient direction onto a Gravity constant for AppGradientDrawable.
                    val direction = when (background.direction) {
                        Gradiant.Direction.TOP -> Gravity.TOP
                        Gradiant.Direction.RIGHT -> Gravity.RIGHT
                        Gradiant.Direction.LEFT -> Gravity.LEFT
                        Gradiant.Direction.BOTTOM -> Gravity.BOTTOM
                        Gradiant.Direction.CENTER -> Gravity.CENTER
                    }
                    this.background = AppGradientDrawable(colors, type, direction)
                }
                // Without a landing background, the app's shared gradient background is used.
                Empty -> {
                    this.background = AppColors.GradientBackgrounds
                        .buildBackground(context, 0, 0, 0, 0)
                }
            }
        }
    }

    fun setSecondaryFilters(items: List<ProductContainer.SecondaryFilter>) {
        secondaryFiltersRecycler.visibility = View.VISIBLE
        // Items are set only while the adapter is empty, so a later call shows the chip row but
        // keeps the first list of filters.
        secondaryFilterAdapter
            .takeIf { adapter -> adapter.itemCount == 0 }
            ?.setItems(items)
    }
}
