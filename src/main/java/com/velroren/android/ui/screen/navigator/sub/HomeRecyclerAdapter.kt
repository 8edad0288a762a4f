/*
 * Adapts a list of UiHomeItem entries into one RecyclerView, and pairs each entry with a dedicated
 * cell view. getItemViewType maps the item subtype to a ViewType integer, onCreateViewHolder
 * builds the matching view and wires in the constructor callbacks, and onBindViewHolder pushes the
 * item's data into that view. Nested horizontal carousels and the banner pager keep their scroll
 * or page position across recycling: onViewRecycled stores a Parcelable in savedStates under the
 * adapter position, and the next bind at that position restores it. Carousels of the same kind
 * draw child views from shared RecycledViewPools.
 */
package com.velroren.android.ui.screen.navigator.sub

import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import app.localization2.SmallSpacing
import app.model.Banner
import app.model.Shortcut
import app.coroutines.internal.AppUtils
import anim.AnimHelper
import app.ui.components.BannerCarouselView
import app.ui.components.BrandItemView
import app.ui.components.CarouselView
import app.ui.components.CategoryItemView
import app.ui.components.HomeHorizontalHeaderView
import app.ui.components.SuggestionCellView
import app.ui.components.SuggestionListCellView
import app.ui.components.CarouselView.BrandCarousel
import app.ui.components.CarouselView.CategoryCarousel
import app.ui.components.CarouselView.IconCarousel
import app.ui.components.CarouselView.ProductCarousel
import app.ui.components.CarouselView.ShortcutCarousel
import app.ui.ext.setLayoutManagerState
import app.ui.listener.DimensionProvider
import app.ui2.RecyclerLayoutParams
import com.velroren.android.core.inAppUpdate.UpdateAvailableCellView
import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.Home
import com.velroren.android.entity.model.Icon
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.velroren.android.entity.model.Suggestion
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.android.ui.screen.navigator.sub.UiHome.UiHomeItem
import com.velroren.android.ui.view.cellView.ProductCellView
import com.velroren.nzcodebase.models.NZCellDimension
import com.velroren.nzcodebase.ui.LinearParams

/**
 * All callbacks are supplied once at construction and are handed to the views as they are created,
 * so every cell of one type reports to the same listener.
 */
class HomeRecyclerAdapter(
    private val scope: CoroutineScope,
    private val headerActionClickListener: (Home.Item.Horizontal.Header) -> Unit,
    private val productClickListener: (Product) -> Unit,
    private val categoryClickListener: (Category.WithMedia) -> Unit,
    private val brandClickListener: (Brand.WithMedia) -> Unit,
    private val bannerClickListener: (Banner) -> Unit,
    private val iconClickListener: (Icon) -> Unit,
    private val shortcutClickListener: (Shortcut) -> Unit,
    private val suggestionClickListener: (Suggestion) -> Unit,
    private val saveToListClickListener: (Product) -> Unit,
    //cart
    private val skuAddedToCartListener: (Sku, Int) -> Unit,
    private val skuRemovedFromCartListener: (Sku, Int) -> Unit,
    private val contactUsClickListener: () -> Unit,

    ) :
    BaseAdapter<UiHomeItem, View>() {
    companion object {
        /**
         * The integers are the values RecyclerView receives from getItemViewType and passes back
         * to onCreateViewHolder, so each value must stay unique.
         */
        enum class ViewType(val value: Int) {
            SUGGESTION(0),
            SLIDER(1),
            PRODUCT_LIST(2),
            CATEGORY_LIST(3),
            BRAND_LIST(4),
            HEADER(5),
            PRODUCT(6),
            CATEGORY(7),
            BRAND(8),
            ICON_LIST(9),
            SHORTCUT_LIST(10),
            UPDATE_BANNER(11), CONTACT_US(12),
            UNKNOWN(13);

            companion object {
                fun from(value: Int): ViewType {
                    // Any integer with no matching entry falls back to UNKNOWN. For example,
                    // from(42) yields UNKNOWN, and onCreateViewHolder then builds a bare View for
                    // it.
                    return entries.firstOrNull { it.value == value } ?: UNKNOWN
                }
            }
        }
    }

    /**
     * This maps an adapter position to the saved layout-manager or pager state of the carousel
     * shown there. It is filled in onViewRecycled and read in onBindViewHolder, and a missing key
     * reads as null.
     */
    private val savedStates = mutableMapOf<Int, Parcelable?>()
    /**
     * Every product carousel gets this same pool, so child product cells scrolled out of one
     * carousel can be reused by another.
     */
    private val productListViewPool = RecyclerView.RecycledViewPool()
    private val categoryViewPool = RecyclerView.RecycledViewPool()
    private val brandViewPool = RecyclerView.RecycledViewPool()
    /**
     * Icon and shortcut carousels both draw from this single pool, unlike the product, category
     * and brand carousels, which each have their own.
     */
    private val sharedViewPool = RecyclerView.RecycledViewPool()

    /**
     * This is the fixed-height cell size used for single category and brand cells, with a height
     * of 80 dp converted to pixels.
     */
    val smallItemSpec =  DimensionProvider.Dimension(
        NZCellDimension.Factory.fixedHeightDefault(
            AppUtils.dpToPx(80), SmallSpacing.SPACING_20
        )
    )

    /**
     * This is the fixed-height cell size used for single product cells, with a height of 150 dp
     * converted to pixels.
     */
    val largeItemSpec =  DimensionProvider.Dimension(
        NZCellDimension.Factory.fixedHeightDefault(
            AppUtils.dpToPx(150), SmallSpacing.SPACING_20
        )
    )

    /**
     * The method reads the item at the position and invokes the brand, category or product
     * listener with its model. It does nothing for any other item type. For a product, it fires
     * the listener only when uiProduct is non-null.
     */
    override fun bindCellView(cellView: View, position: Int) {
        val itm = items[position]
        if (itm is UiHomeItem.VerticalItem.Brand) {
            brandClickListener.invoke(itm.model.item)
        } else if (itm is UiHomeItem.VerticalItem.Category) {
            categoryClickListener.invoke(itm.model.item)
        } else if (itm is UiHomeItem.VerticalItem.Product) {
            itm.uiProduct?.let { productClickListener.invoke(it.model) }
        }
    }

    override fun onBindViewHolder(holder: CellViewHolder<View>, position: Int) {
        // The base class binding runs first, and the type-specific binding below then overwrites
        // the view's contents.
        super.onBindViewHolder(holder, position)
        val item = items[position]
        // Brand lists are handled in their own branch, and every other item type falls through to
        // the when below.
        val isBrands = item is UiHomeItem.HorizontalItem.Brands
        when (isBrands) {
            true -> {
                val brandItem = item as? UiHomeItem.HorizontalItem.Brands
                (holder.view as? BrandCarousel)?.apply {
                    brandItem?.let {

                        adapter.setItems(it.model.items)
                        // This restores the horizontal scroll position saved when this position's
                        // view was last recycled. A null value is passed through when nothing was
                        // saved.
                        setLayoutManagerState(savedStates[position])
                    }
                }
            }
            else -> {
                when (item) {
                    is UiHomeItem.HorizontalItem.Categories -> {
                        (holder.view as? CategoryCarousel)?.apply {
                            item.model.let {
                                adapter.setItems(it.items)
                                setLayoutManagerState(savedStates[position])
                            }
                        }
                    }
                    is UiHomeItem.HorizontalItem.Products -> {
                        (holder.view as? ProductCarousel)?.apply {
                            // Null product entries are dropped before they reach the carousel
                            // adapter. For example, a list [p1, null, p2] shows two cells.
                            item.products.filterNotNull().let {
                                adapter.setItems(it)
                                setLayoutManagerState(savedStates[position])

                            }
                        }
                    }
                    is UiHomeItem.HorizontalItem.Icons -> {
                        (holder.view as? IconCarousel)?.apply {
                            item.model.let {
                                adapter.setItems(it.items)
                                setLayoutManagerState(savedStates[position])

                            }
                        }
                    }
                    is UiHomeItem.HorizontalItem.Shortcuts -> {
                        (holder.view as? ShortcutCarousel)?.apply {
                            item.model.let {
                                adapter.setItems(it.items)
                                setLayoutManagerState(savedStates[position])

                            }
                        }
                    }
                    is UiHomeItem.HorizontalItem.Header -> {
                        (holder.view as? HomeHorizontalHeaderView)?.apply {
                            // Because the view is reused, every field is reassigned on each bind,
                            // including visibility. Otherwise a header without a "more" link or a
                            // button could keep the one from an earlier item.
                            item.model.let { header ->
                                titleView.text = header.name
                                val more = header.more
                                moreView.visibility = if (more != null) View.VISIBLE else View.GONE
                                moreView.text = more?.title
                                // The "more" text, its icon and the action button all report the
                                // same header object to the same listener.
                                moreView.setOnClickListener { onHeaderActionClickListener(header) }
                                moreIconView.visibility = if (more != null) View.VISIBLE else View.GONE
                                moreIconView.setOnClickListener { onHeaderActionClickListener(header) }
                                val button = header.button
                                actionButton.visibility = if (button != null) View.VISIBLE else View.GONE
                                actionButton.text = button?.name ?: ""
                                // Color.parseColor throws IllegalArgumentException for a string it
                                // cannot parse. The colors are applied only when the field is
                                // non-null.
                                button?.textColor?.let { actionButton.setTextColor(Color.parseColor(it)) }
                                button?.backgroundColor?.let { actionButton.setBackgroundColor(Color.parseColor(it)) }
                                actionButton.setOnClickListener { onHeaderActionClickListener(header) }
                            }
                        }
                    }
                    is UiHomeItem.HorizontalItem.Slider -> {
                        (holder.view as? BannerCarouselView)?.apply {
                            item.model.let { homeSlider ->
                                val savedState = savedStates[position]
                                // The indicator is detached before the pager is reset to page 0
                                // and its items are replaced, and it is reattached afterwards so
                                // it picks up the new page count.
                                dotIndicator.detachFromPager()
                                pager.setCurrentItem(0, false)
                                bannerAdapter.setItems(homeSlider.items)
                                dotIndicator.attachToPager(pager)
                                savedState?.let {
                                    // The page is restored only when the saved state is a
                                    // ParcelableNumber. Any other Parcelable, or null, leaves the
                                    // pager on page 0.
                                    if (it is ParcelableNumber) {
                                        pager.setCurrentItem(it.number, false)
                                    }
                                }
                            }
                        }
                    }
                    is UiHomeItem.HorizontalItem.Suggestions -> {
                        (holder.view as? SuggestionListCellView)?.apply {
                            // The rows are rebuilt from scratch on each bind. removeAllViews
                            // clears the rows left over from whichever item this recycled view
                            // showed before.
                            item.model.let { suggestions ->
                                removeAllViews()
                                for (suggestion in suggestions.items) {
                                    // One row view is created per suggestion, padded horizontally
                                    // by the container's spacing, and clicking it reports that
                                    // suggestion.
                                    val suggestionView = SuggestionCellView(context).apply {
                                        setPaddingRelative(
                                            spacing, 0, spacing, 0
                                        )
                                        textView.text = suggestion.name
                                        setOnClickListener { onSuggestionClick(suggestion) }
                                    }
                                    addView(suggestionView, LinearParams.matchWidthWrapHeight())
                                }
                            }
                        }
                    }
                    is UiHomeItem.VerticalItem.Brand -> {
                        (holder.view as? BrandItemView)?.apply {
                            item.model.item.let { brand ->
                                bind(brand)
                            }
                        }
                    }
                    is UiHomeItem.VerticalItem.Category -> {
                        (holder.view as? CategoryItemView)?.apply {
                            item.model.item.let { category ->
                                bind(category)
                            }
                        }
                    }
                    is UiHomeItem.VerticalItem.Product -> {
                        (holder.view as? ProductCellView)?.apply {
                            item.uiProduct?.let { uiProduct ->
                                bindProduct(uiProduct)
                            }
                        }
                    }
                    // A spacer needs no binding. It is shown as the plain View created for
                    // UNKNOWN.
                    UiHomeItem.Spacer -> {}
                    is UiHomeItem.UpdateBanner -> {
                        (holder.view as? UpdateAvailableCellView)?.apply {
                            updateByState(item)
                        }
                    }
                    is UiHomeItem.ContactUs -> {
                        (holder.view as? ContactUsView2)?.apply {
                            // The view is only ever animated to visible here. When shouldShow is
                            // false, its visibility is left as it was.
                            if (item.shouldShow) {
                                AnimHelper.setVisibleAnimated(this, true)
                            }
                            // The close action calls the lambda carried by the item itself, not a
                            // constructor listener.
                            closeIcon.setOnClickListener { item.onCloseClickedListener() }
                        }

                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The state is captured before the base class recycles the holder, keyed by the position the
     * holder last held. Views other than carousels and the banner pager save nothing.
     */
    override fun onViewRecycled(holder: CellViewHolder<View>) {
        when (holder.view) {

            is CarouselView -> {
                // For a nested carousel, the state comes from its layout manager and stores its
                // scroll position. It is null if no layout manager is set.
                savedStates[holder.position] = holder.view.layoutManager?.onSaveInstanceState()
            }
            is BannerCarouselView -> {
                // For the banner pager, the state comes from the view itself. On bind, it is read
                // back as a ParcelableNumber page index.
                savedStates[holder.position] = holder.view.getSavedState()
            }
        }
        super.onViewRecycled(holder)
    }

    override fun getItemViewType(position: Int): Int {
        val ilm = items[position]
        // This when has no else branch, so it must list every UiHomeItem subtype, and a new
        // subtype needs a ViewType mapping here.
        return when (ilm) {
            is UiHomeItem.HorizontalItem.Brands -> ViewType.BRAND_LIST.value
            is UiHomeItem.HorizontalItem.Categories -> ViewType.CATEGORY_LIST.value
            is UiHomeItem.HorizontalItem.Header -> ViewType.HEADER.value
            is UiHomeItem.HorizontalItem.Products -> ViewType.PRODUCT_LIST.value
            is UiHomeItem.HorizontalItem.Slider -> ViewType.SLIDER.value
            is UiHomeItem.HorizontalItem.Suggestions -> ViewType.SUGGESTION.value
            is UiHomeItem.VerticalItem.Brand -> ViewType.BRAND.value
            is UiHomeItem.VerticalItem.Category -> ViewType.CATEGORY.value
            is UiHomeItem.VerticalItem.Product -> ViewType.PRODUCT.value
            is UiHomeItem.HorizontalItem.Icons -> ViewType.ICON_LIST.value
            is UiHomeItem.HorizontalItem.Shortcuts -> ViewType.SHORTCUT_LIST.value
            is UiHomeItem.UpdateBanner -> ViewType.UPDATE_BANNER.value
            // A spacer deliberately uses UNKNOWN, which gives it an empty View.
            UiHomeItem.Spacer -> ViewType.UNKNOWN.value
            is UiHomeItem.ContactUs -> ViewType.CONTACT_US.value

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<View> {
        // The integer from getItemViewType is converted back into the enum, so a value with no
        // entry is built as UNKNOWN.
        val vType = ViewType.from(viewType)
        val cellView =
            when (vType) {
                ViewType.SUGGESTION -> SuggestionListCellView(
                    parent.context, suggestionClickListener
                ).apply {
                    layoutParams =
                        RecyclerLayoutParams.RecyclerParamsFactory.createMatchWidthWrapHeight()
                }
                ViewType.SLIDER -> BannerCarouselView(parent.context, bannerClickListener).apply {
                    layoutParams =
                        RecyclerLayoutParams.RecyclerParamsFactory.createMatchWidthWrapHeight()
                }
                ViewType.PRODUCT_LIST -> ProductCarousel(
                    parent.context,
                    scope,
                    productClickListener,
                    saveToListClickListener,
                    skuAddedToCartListener,
                    skuRemovedFromCartListener
                ).apply {
                    // This attaches the pool shared by all product carousels. Without it, each
                    // carousel would inflate its own product cells.
                    setRecycledViewPool(productListViewPool)
                    layoutParams =
                        RecyclerLayoutParams.RecyclerParamsFactory.createMatchWidthWrapHeight()
                }
                ViewType.CATEGORY_LIST -> CategoryCarousel(
                    parent.context,
                    categoryClickListener
                ).apply {
                    setRecycledViewPool(categoryViewPool)
                    layoutParams =
                        RecyclerLayoutParams.RecyclerParamsFactory.createMatchWidthWrapHeight()

                }

                ViewType.BRAND_LIST -> BrandCarousel(
                    parent.context, brandClickListener
                ).apply {
                    setRecycledViewPool(brandViewPool)
                    layoutParams =
                        RecyclerLayoutParams.RecyclerParamsFactory.createMatchWidthWrapHeight()

                }
                ViewType.ICON_LIST -> IconCarousel(
                    parent.context, iconClickListener
                ).apply {
                    // The icon carousel shares sharedViewPool with the shortcut carousel.
                    setRecycledViewPool(sharedViewPool)
                    layoutParams =
                        RecyclerLayoutParams.RecyclerParamsFactory.createMatchWidthWrapHeight()
                }
                ViewType.SHORTCUT_LIST -> ShortcutCarousel(
                    parent.context, shortcutClickListener
                ).apply {
                    setRecycledViewPool(sharedViewPool)
                    layoutParams =
                        RecyclerLayoutParams.RecyclerParamsFactory.createMatchWidthWrapHeight()
                }
                ViewType.HEADER -> HomeHorizontalHeaderView(
                    parent.context, headerActionClickListener
                ).apply {
                    layoutParams =
                        RecyclerLayoutParams.RecyclerParamsFactory.createMatchWidthWrapHeight()
                }
                ViewType.PRODUCT -> ProductCellView(
                    parent.context,
                    saveToListClickListener,
                    skuAddedToCartListener,
                    skuRemovedFromCartListener,
                    scope
                )
                    .apply {
                        // Single product cells get an explicit width and height from
                        // largeItemSpec, rather than match-width and wrap-height.
                        layoutParams = RecyclerLayoutParams(largeItemSpec.size.width, largeItemSpec.size.height)
                    }

                ViewType.CATEGORY -> CategoryItemView(
                    parent.context
                ).apply {
                    // Single category cells take their size from smallItemSpec, the same as brand
                    // cells.
                    layoutParams = RecyclerLayoutParams(smallItemSpec.size.width, smallItemSpec.size.height)
                }
                ViewType.BRAND -> BrandItemView(parent.context).apply {
                    layoutParams = RecyclerLayoutParams(smallItemSpec.size.width, smallItemSpec.size.height)
                }
                ViewType.UPDATE_BANNER -> UpdateAvailableCellView(
                    parent.context,
                    scope
                ).apply {
                    layoutParams =
                        RecyclerLayoutParams.RecyclerParamsFactory.createMatchWidthWrapHeight()

                }
                ViewType.CONTACT_US -> ContactUsView2(
                    parent.context,
                    contactUsClickListener,
                ).apply {
                    layoutParams =
                        RecyclerLayoutParams.RecyclerParamsFactory.createMatchWidthWrapHeight()

                }
                ViewType.UNKNOWN -> {
                    // This is a blank view for spacers and unmapped type values, and
                    // onBindViewHolder never fills it.
                    View(parent.context)
                }
            }
        // Every view type is wrapped in the same generic holder, and binding later tells the views
        // apart with safe casts.
        return CellViewHolder(cellView)
    }
}
