/*
 * A RecyclerView that passes the home screen's click and cart callbacks to a HomeRecyclerAdapter
 * and lays its items out on a grid rebuilt whenever the view's size changes. On each resize, the
 * adapter's large and small item specs are measured against the new width. The least common
 * multiple of their column counts becomes the grid's span count. Products, categories and brands
 * then take a fraction of a row, and every other view type takes a whole row.
 */
package com.velroren.android.ui.screen.navigator.sub

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.Home
import com.velroren.android.entity.model.Icon
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.velroren.android.entity.model.Suggestion
import com.velroren.android.ui.screen.navigator.sub.HomeRecyclerAdapter.Companion.ViewType
import com.velroren.nzcodebase.models.NZCellDimension
import app.ui.listener.SwitchSpacingDecoration
import app.localization2.SmallSpacing.SPACING_20
import units.dpToPx
import app.model.Banner
import app.model.Shortcut
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope

/**
 * The only constructor takes listeners and a scope, so this view is built in code rather than
 * inflated from XML, which is why the lint warning is suppressed.
 */
@SuppressLint("ViewConstructor")
class HomeRecyclerView(
	context: Context,
	scope: CoroutineScope,
	onHeaderActionClickListener: (Home.Item.Horizontal.Header) -> Unit,
	onProductClickListener: (Product) -> Unit,
	onCategoryClickListener: (Category.WithMedia) -> Unit,
	onBrandClickListener: (Brand.WithMedia) -> Unit,
	onBannerClickListener: (Banner) -> Unit,
	onSuggestionClickListener: (Suggestion) -> Unit,
	onSaveToListClickListener: (Product) -> Unit,
	onSkuAddedToCart: (Sku, quantity: Int) -> Unit,
	onSkuRemovedFromCart: (Sku, quantity: Int) -> Unit,
	onIconClickListener: (Icon) -> Unit,
	onShortcutClickListener: (Shortcut) -> Unit,
	onContactUsClickListener: () -> Unit,
) : RecyclerView(context) {
	
	val homeAdapter = HomeRecyclerAdapter(
		scope = scope,
		headerActionClickListener = onHeaderActionClickListener,
		productClickListener = onProductClickListener,
		categoryClickListener = onCategoryClickListener,
		brandClickListener = onBrandClickListener,
		bannerClickListener = onBannerClickListener,
		saveToListClickListener = onSaveToListClickListener,
		skuAddedToCartListener = onSkuAddedToCart,
		skuRemovedFromCartListener = onSkuRemovedFromCart,
		iconClickListener = onIconClickListener,
		shortcutClickListener = onShortcutClickListener,
		suggestionClickListener = onSuggestionClickListener,
		contactUsClickListener = onContactUsClickListener,
	)
	
	init {
		// With clipping off, items and their decorations can draw into the padding around the list
		// instead of being cut at its edge.
		clipToPadding = false
		clipChildren = false
		setAdapter(homeAdapter)
		addItemDecoration(SwitchSpacingDecoration(SPACING_20))
		// The start and end padding are each half of SPACING_20, and the bottom padding is half of
		// 20dp.
		setPaddingRelative( SPACING_20 / 2, 0, SPACING_20 / 2, 20.dpToPx() / 2)
	}
	
	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		// calculate(w) yields both a column count and a cell size for the current width.
		val largeItemDimension = homeAdapter.largeItemSpec.cellDimension.calculate(w)
		val smallItemDimension = homeAdapter.smallItemSpec.cellDimension.calculate(w)
		// Only the calculated height is kept, and the width is passed as -1.
		homeAdapter.largeItemSpec.size = NZCellDimension.Size(-1, largeItemDimension.size.height)
		homeAdapter.smallItemSpec.size = NZCellDimension.Size(-1, smallItemDimension.size.height)
		// least common multiple of both column counts, so each item kind fills whole rows
		val columns = intArrayOf(largeItemDimension.cols, smallItemDimension.cols)
		var multiple = columns[0]
		for (index in 1..columns.lastIndex) {
			val count = columns[index]
			// Each step multiplies by count divided by gcd, which is exact because the gcd divides
			// count. For columns 2 and 3: gcd is 1, so multiple = 2 × 3 = 6. For columns 2 and 4:
			// gcd is 2, so multiple = 2 × 2 = 4.
			multiple *= count / BigInteger.valueOf(multiple.toLong()).gcd(BigInteger.valueOf(count.toLong())).toInt()
		}
		val lcm = multiple
		// This is null on the first resize, before any grid has been installed.
		val oldSpanCount = (layoutManager as? GridLayoutManager)?.spanCount
		layoutManager = GridLayoutManager(context, lcm).apply {
			spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
				override fun getSpanSize(position: Int) =
					when (ViewType.from(homeAdapter.getItemViewType(position))) {
						// For example, with lcm 6 and 2 large columns, each product spans 3 of the
						// 6 columns.
						ViewType.PRODUCT -> lcm / largeItemDimension.cols
						ViewType.CATEGORY,
						ViewType.BRAND -> lcm / smallItemDimension.cols
						else -> lcm
					}
			}
		}
		// Clearing the pool and reattaching the adapter discards views that were laid out for the
		// previous span count.
		recycledViewPool.clear()
		setAdapter(adapter)
		post() {
			// The full rebind is posted to run after the current layout pass, and it is skipped on
			// first sizing because no grid existed before.
			if (oldSpanCount != null) homeAdapter.notifyItemRangeChanged(
				ZERO_INDEX,
				homeAdapter.itemCount
			)
		}
	}
	
	companion object {
		const val ZERO_INDEX = 0
	}
}
