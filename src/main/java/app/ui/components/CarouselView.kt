/*
 * Provides horizontally scrolling RecyclerViews that share one setup: a horizontal
 * LinearLayoutManager, relative side padding and children allowed to draw outside the padding.
 * Each nested subclass builds its own adapter in init, attaches it and adds a
 * HalfSpacingDecoration. Four subclasses pass the adapter an 80 dp wide, wrap-height cell size and
 * a click callback. The product carousel instead passes a coroutine scope and four callbacks. The
 * icon, shortcut and product carousels implement Refreshable by calling the adapter's disposeAll.
 */
package app.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.internal.AppUtils
import app.localization2.SmallSpacing
import app.model.Shortcut
import app.ui.adapter.BrandAdapter
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.IconAdapter
import app.ui.adapter.ProductAdapter
import app.ui.adapter.ShortcutAdapter
import app.ui.listener.HalfSpacingDecoration
import app.refresh.Refreshable
import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.Icon
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.velroren.nzcodebase.models.NZCellDimension
import kotlinx.coroutines.CoroutineScope

/**
 * The base class only sets layout and padding; subclasses must supply the adapter.
 */
abstract class CarouselView(context: Context) : RecyclerView(context) {
    init {
        val horizontalPadding = SmallSpacing.SPACING_20
        // The top padding is half of 20 dp in pixels, rounded down by integer division; at a
        // density of 1.5, 30 px becomes 15 px.
        val topPadding = AppUtils.dpToPx(20)/2

        // With clipping off, items scroll into the side padding instead of being cut at its inner
        // edge, while the first item still starts inset.
        clipChildren = false
        clipToPadding = false
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Relative padding swaps start and end in RTL; the bottom gets none.
        setPaddingRelative(horizontalPadding, topPadding, horizontalPadding, 0)

    }

    @SuppressLint("ViewConstructor")
    class BrandCarousel(context: Context, onBrandClickListener: (Brand.WithMedia) -> Unit) : CarouselView(context) {
        @JvmField
        val adapter: BrandAdapter

        init {
            // Cells are 80 dp wide and wrap their height.
            val cellSize: Int = AppUtils.dpToPx(80)

            adapter = BrandAdapter(
                    NZCellDimension.Size(cellSize, ViewGroup.LayoutParams.WRAP_CONTENT),
                    onBrandClickListener
            )

            setAdapter(adapter)
            // The spacing given to the decoration is 20 dp here and in the brand, category, icon
            // and shortcut carousels; the product carousel uses 12 dp.
            addItemDecoration(HalfSpacingDecoration(AppUtils.dpToPx(20)))
        }
    }

    @SuppressLint("ViewConstructor")
    class CategoryCarousel(context: Context, onCategoryClickListener: (Category.WithMedia) -> Unit) : CarouselView(context) {
        @JvmField
        val adapter: CategoryAdapter

        init {
            val cellSize = AppUtils.dpToPx(80)

            adapter = CategoryAdapter(
                    NZCellDimension.Size(cellSize, ViewGroup.LayoutParams.WRAP_CONTENT),
                    onCategoryClickListener
            )

            setAdapter(adapter)
            addItemDecoration(HalfSpacingDecoration(AppUtils.dpToPx(20)))
        }
    }

    @SuppressLint("ViewConstructor")
    class IconCarousel(context: Context, onIconClickListener: (Icon) -> Unit) : CarouselView(context), Refreshable {
        @JvmField
        val adapter: IconAdapter

        init {
            val cellSize = AppUtils.dpToPx(80)

            adapter = IconAdapter(
                    NZCellDimension.Size(cellSize, ViewGroup.LayoutParams.WRAP_CONTENT),
                    onIconClickListener
            )

            setAdapter(adapter)
            addItemDecoration(HalfSpacingDecoration(AppUtils.dpToPx(20)))
        }

        /**
         * refresh is only the adapter's disposeAll; the brand and category carousels do not
         * implement Refreshable and have no refresh.
         */
        override fun refresh() {
            adapter.disposeAll()
        }
    }

    @SuppressLint("ViewConstructor")
    class ShortcutCarousel(context: Context, onShortcutClickListener : (Shortcut) -> Unit) : CarouselView(context), Refreshable {
        @JvmField
        val adapter: ShortcutAdapter

        init {
            adapter = ShortcutAdapter(NZCellDimension.Size(AppUtils.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT), onShortcutClickListener)

            setAdapter(adapter)
            addItemDecoration(HalfSpacingDecoration(AppUtils.dpToPx(20)))
        }

        override fun refresh() {
            adapter.disposeAll()
        }
    }

    @SuppressLint("ViewConstructor")
    class ProductCarousel(
            context: Context,
            scope: CoroutineScope,
            onProductClickListener: (Product) -> Unit,
            onSaveToListClickListener: (Product) -> Unit,
            onSkuAddedToCart: (Sku, Int) -> Unit,
            onSkuRemovedFromCart: (Sku, Int) -> Unit
    ) : CarouselView(context), Refreshable {
        @JvmField
        val adapter: ProductAdapter

        init {

            // Unlike the other carousels, no cell size is passed; the scope and the four callbacks
            // go straight to the adapter.
            adapter = ProductAdapter(
                    scope,
                    onProductClickListener,
                    onSaveToListClickListener,
                    onSkuAddedToCart,
                    onSkuRemovedFromCart
            )

            setAdapter(adapter)
            addItemDecoration(HalfSpacingDecoration(AppUtils.dpToPx(12)))
        }

        override fun refresh() {
            adapter.disposeAll()
        }
    }
}
