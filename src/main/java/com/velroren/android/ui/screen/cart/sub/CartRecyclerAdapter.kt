/*
 * Adapts cart items into CartCellView rows for a RecyclerView. Each bind sets the image, name, a
 * two-line price text and click listeners. It then maps the item's cart problem to a SkuManager
 * AddResult and passes that to bindItem. Cells share one SkuManager, which is resolved lazily
 * through Koin. A cell's remove callback deletes the matching entry from items and notifies a
 * one-row removal.
 */
package com.velroren.android.ui.screen.cart.sub

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.cart.SkuManager
import com.velroren.android.cart.SkuManager.AddResult
import com.velroren.android.entity.model.Cart
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.android.ui.view.Typography
import com.velroren.android.ui.view.cellView.CartCellItemListener
import com.velroren.android.ui.view.cellView.CartCellView
import com.velroren.nzcodebase.models.NZCellDimension
import app.ui.listener.DimensionProvider
import app.ui.listener.DimensionProvider.Dimension
import app.ui.listener.DimensionProvider.DimensionMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.ui.util.appendPrice
import app.localization2.AppColors
import app.ui.AttributedStringBuilder
import units.dpToPx
import kotlin.LazyThreadSafetyMode

class CartRecyclerAdapter(
    private val onItemClick: (UiCart.Item) -> Unit,
    private val onItemInfoClick: (UiCart.Item) -> Unit,
    private val onQuantityChange: (Sku, Int) -> Unit,
    private val onSkuChange: (Sku, Int) -> Unit,
) : BaseAdapter<UiCart.Item, CartCellView>(), KoinComponent, DimensionProvider {

    /**
     * Resolved at most once, on first access from onCreateViewHolder, and shared by every cell.
     */
    private val cartLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SkuManager>() }
    /**
     * This is the fixed per-cell size that dimension exposes and DimensionMapper.toSize turns into
     * layout params.
     */
    private val itemSpacing = Dimension(NZCellDimension.Factory.fixedHeightDefault(320.dpToPx, 20.dpToPx))

    /**
     * Runs onItemClick with the item at a valid position and skips NO_POSITION.
     */
    override fun bindCellView(cellView: CartCellView, pos: Int) {
        if (pos != RecyclerView.NO_POSITION) {
            items[pos].apply(onItemClick)
        }
    }

    override fun onBindViewHolder(holder: BaseAdapter<UiCart.Item, CartCellView>.CellViewHolder<CartCellView>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.view.apply {
            // Listeners are set again on every bind and capture this item, so a recycled view
            // never acts on its previous item.
            val item = items[position]
            moreInfoButton.setOnClickListener { _ ->
                item.apply(onItemInfoClick)
            }
            deleteIcon.setOnClickListener { _ ->
                showRemovePrompt(item)
            }
            val sku = item.sku
            // An SKU with no media passes null to loadImage.
            productImage.loadImage(sku.model.medias.firstOrNull())
            nameView.text = sku.independent.product.name
            priceView.text = sku.independent.name

            // Struck-through original price, if any, above the current price
            val price = sku.uiPrice.value
            val priceText = AttributedStringBuilder()
            val originalAmount = price.formattedOld
            // The old amount is prepended only when formattedOld is non-null.
            if (originalAmount != null) {
                val typography = Typography.B10
                val color = AppColors.TabColors.TAB_SILVER
                priceText.appendPrice(
                    price.isRTL,
                    price.currency,
                    AttributedStringBuilder.Attribute(typography, color),
                    originalAmount,
                    AttributedStringBuilder.Attribute(typography, color, true),
                )
            }
            // The newline is always added, so the current price sits on the second line even
            // without an old price.
            priceText.append("\n", null)
            priceText.appendPrice(
                price.isRTL,
                price.currency,
                AttributedStringBuilder.Attribute(Typography.B10),
                price.formattedCurrent,
                AttributedStringBuilder.Attribute(Typography.B12),
            )
            brandView.text = priceText.build(context)

            quantitySelector.setChangeListener(CartCellItemListener(
                holder.view,
                item,
            ))

            // A Less problem reports the item as already added, with the SKU's buyLimit as max.
            // Unavailable reports it out of stock. Unknown or no problem falls back to checkAdd.
            val result = when (item.problem) {
                is Cart.Problem.Less -> AddResult.AlreadyAdded(
                    sku = sku.independent,
                    count = item.count,
                    max = sku.independent.buyLimit,
                )

                is Cart.Problem.Unavailable -> AddResult.OutOfStock(
                    sku = sku.independent,
                    count = item.count,
                )

                is Cart.Problem.Unknown, null -> skuManager.checkAdd(sku.independent, null)
            }
            bindItem(result, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<CartCellView> {
        val cellView = CartCellView(
            context = parent.context,
            skuManager = cartLazy.value,
            removeCartItemDetail = { requestedItem ->
                val pos = items.indexOfFirst {
                    it.sku.independent.id == requestedItem.sku.independent.id
                }
                if (pos != RecyclerView.NO_POSITION) {
                    items.removeAt(pos)
                    // Notifying a one-row removal at pos keeps the RecyclerView's positions in
                    // step with items after removeAt.
                    notifyItemRangeRemoved(pos, 1)
                }
            },
            onQuantityChange = onQuantityChange,
            onSkuChange = onSkuChange,
        )
        // The size comes from this adapter acting as the DimensionProvider, so every cell gets
        // itemSpacing.
        cellView.layoutParams = DimensionMapper.toSize(this)
        return CellViewHolder(cellView)
    }

    override val dimension: Dimension
        get() = itemSpacing
}
