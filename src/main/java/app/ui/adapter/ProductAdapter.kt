/*
 * Shows UiProduct items as ProductCellView cells for a RecyclerView. Each cell gets the shared
 * coroutine scope and the save-to-list and cart callbacks when it is created, so every cell
 * reports its actions to the same handlers. Binding passes the whole UiProduct to bindProduct.
 * bindCellView passes only the underlying Product to onProductClickListener.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import units.dpToPx
import app.ui2.RecyclerLayoutParams
import com.velroren.android.core.product.UiProduct
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.android.ui.view.cellView.ProductCellView
import kotlinx.coroutines.CoroutineScope

class ProductAdapter(
    val scope: CoroutineScope,
    val onProductClickListener: (model: Product) -> Unit,
    val onSaveToListClickListener: (Product) -> Unit,
    val onSkuAddedToCart: (Sku, quantity: Int) -> Unit,
    val onSkuRemovedFromCart: (Sku, quantity: Int) -> Unit,
) : BaseAdapter<UiProduct, ProductCellView>() {

    override fun onBindViewHolder(
        holder: CellViewHolder<ProductCellView>,
        position: Int,
    ) {
        super.onBindViewHolder(holder, position)
        holder.view.bindProduct(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CellViewHolder<ProductCellView> {
        // These callbacks and the scope are wired once per created cell, not per bind, so a
        // recycled cell keeps the same handlers.
        return CellViewHolder(
            view = ProductCellView(
                context = parent.context,
                onSaveToListClickListener = onSaveToListClickListener,
                onSkuAddedToCart = onSkuAddedToCart,
                onSkuRemovedFromCart = onSkuRemovedFromCart,
                scope = scope
            ).apply {
                // The width is fixed at dpToPx(150) and the height wraps its content; this adapter
                // takes no cellSize.
                layoutParams = RecyclerLayoutParams(dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )
    }

    override fun bindCellView(cellView: ProductCellView, position: Int) {
        // The callback gets the plain Product model from inside the UiProduct, not the UI wrapper.
        val model: Product = items[position].model
        onProductClickListener(model)
    }
}
