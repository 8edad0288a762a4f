/*
 * Paged product grid whose cells either report a product click or, in selection mode, toggle
 * membership in a set of selected products. onBindCellView switches selection mode on with the
 * item at that position as the first pick. toggleSelectionMode posts the new mode as a payload to
 * every item, and the payload bind refreshes mode and selection without a full rebind. Each change
 * to the set is reported through onSelectionCountChanged.
 */
package app.products.selection

import android.view.View
import android.view.ViewGroup
import app.product.ProductAdapter
import app.ui.listener.DimensionProvider
import units.dpToPx
import com.velroren.android.core.product.UiProduct
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.common.recycler.BasePagingAdapter
import com.velroren.android.ui.view.cellView.ProductCellView
import com.velroren.nzcodebase.models.NZCellDimension
import kotlinx.coroutines.CoroutineScope

internal class SelectableProductAdapter(
    private val cellState: CoroutineScope,
    private val onSelectionStart: () -> Unit,
    private val onProductClick: (Product) -> Unit,
    private val onSelectionCountChanged: (Int) -> Unit,
    private val onSkuIncrement: (Sku, index: Int) -> Unit,
    private val onSkuDecrement: (Sku, index: Int) -> Unit,
) : BasePagingAdapter<UiProduct, ProductCellView.Selectable>(ProductAdapter.ProductDiffCallback),
    DimensionProvider {

    /**
     * Size spec, converted from dp to pixels once, returned as dimension and applied to each new
     * cell's layout params.
     */
    private val spanConfig =
        DimensionProvider
            .Dimension(
                NZCellDimension.Factory.dynamicHeight(106.dpToPx, 158.dpToPx, 20.dpToPx)
            )

    private var selectionMode = false
    /**
     * A set, so a product is held once; it is emptied each time the mode is toggled, in either
     * direction.
     */
    val selectedProducts = mutableSetOf<Product>()

    /** The selected products, which the list's remove action takes. */
    val items: Set<Product> get() = selectedProducts

    override val dimension: DimensionProvider.Dimension
        get() = spanConfig

    override fun bindCellView(
        cellView: ProductCellView.Selectable,
        position: Int,
    ) {
        val uiProduct = getItem(position) ?: return
        if (selectionMode) {
            // The toggle starts from the cell's current selected state, not from the set, so the
            // two must stay in step.
            val isSelected = !cellView.isSelected
            cellView.setSelected(isSelected)
            if (isSelected) {
                selectedProducts.add(uiProduct.model)
            } else {
                selectedProducts.remove(uiProduct.model)
            }
            onSelectionCountChanged(selectedProducts.size)
        } else {
            onProductClick(uiProduct.model)
        }
    }

    /**
     * The mode switch clears the set before this item is added, so the count reported afterwards
     * is 1.
     */
    override fun onBindCellView(cellView: View, position: Int) {
        val uiProduct = getItem(position) ?: return
        onSelectionStart()
        toggleSelectionMode(true)
        cellView.setSelected(true)
        selectedProducts.add(uiProduct.model)
        onSelectionCountChanged(selectedProducts.size)
    }

    /**
     * Also clears any selection and reports zero, whether enabling or disabling.
     */
    fun toggleSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        selectedProducts.clear()
        onSelectionCountChanged(0)
        // Rebind every item with the new mode as payload so cells update in place
        snapshot().forEachIndexed { index, _ -> notifyItemChanged(index, enabled) }
    }

    override fun onBindViewHolder(
        holder: CellViewHolder<ProductCellView.Selectable>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Each payload must be the Boolean mode sent by toggleSelectionMode; several coalesced
            // payloads are applied in order, so the last one wins.
            payloads.forEach {
                val cellView = holder.view
                val isSelectionMode = it as Boolean
                cellView.setSelectionMode(isSelectionMode)
                // A missing item gives a null model, which the set never holds, so the cell shows
                // as unselected.
                cellView.setSelected(selectedProducts.contains(getItem(position)?.model))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CellViewHolder<ProductCellView.Selectable> {
        val context = parent.context
        val view =
            ProductCellView.Selectable(context, cellState, onSkuIncrement, onSkuDecrement)
                .apply { layoutParams = DimensionProvider.DimensionMapper.toSize(this@SelectableProductAdapter) }
        return CellViewHolder(view)
    }

    override fun onBindViewHolder(
        cellViewHolder: CellViewHolder<ProductCellView.Selectable>,
        position: Int
    ) {
        // Base binding runs first; mode and selection are then set from adapter state so a
        // recycled cell does not keep an earlier item's state.
        super.onBindViewHolder(cellViewHolder, position)
        val productCellView = cellViewHolder.view
        productCellView.setSelectionMode(selectionMode)
        val product = getItem(position)
        if (product != null) {
            productCellView.bindProduct(product)
            productCellView.setSelected(selectedProducts.contains(product.model))
        }
    }
}
