/*
 * Pages UiProduct items into ProductCellView cells through a DiffUtil-driven paging adapter. Taps
 * reach bindCellView, which hands the item's model to onProductClick. The save and cart callbacks
 * and the coroutine scope are passed to each cell when it is created. Each cell's size comes from
 * the dimension property through DimensionMapper.
 */
package app.product

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.internal.AppUtils
import app.ui.listener.DimensionProvider
import com.velroren.android.core.product.UiProduct
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.common.recycler.BasePagingAdapter
import com.velroren.android.ui.view.cellView.ProductCellView
import com.velroren.nzcodebase.models.NZCellDimension
import kotlinx.coroutines.CoroutineScope

class ProductAdapter(
    private val spanConfig : CoroutineScope,
    private val onProductClick: (Product) -> Unit,
    private val onSaveToListClickListener: (Product) -> Unit,
    private val onSkuAddedToCart: (Sku, Int) -> Unit,
    private val onSkuRemovedFromCart: (Sku, Int) -> Unit,
) : BasePagingAdapter<UiProduct, ProductCellView>(ProductDiffCallback), DimensionProvider {
    override fun bindCellView(cellView: ProductCellView, position: Int) {
        // getItem can return null for a position that is not loaded yet, and such positions are
        // skipped.
        val item = getItem(position)
        if (item != null) onProductClick.invoke(item.model)
    }

    override fun onBindViewHolder(holder: CellViewHolder<ProductCellView>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        if (item != null) holder.view.bindProduct(item)
    }

    /**
     * Items with the same model id count as the same product, so a product whose other fields
     * change keeps its place and is rebound rather than removed and reinserted.
     */
    object ProductDiffCallback : DiffUtil.ItemCallback<UiProduct>() {
        override fun areContentsTheSame(oldItem: UiProduct, newItem: UiProduct): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: UiProduct, newItem: UiProduct): Boolean {
            return oldItem.model.id == newItem.model.id
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<ProductCellView> {
        val cellView =
            ProductCellView(parent.context, onSaveToListClickListener, onSkuAddedToCart, onSkuRemovedFromCart, spanConfig)

        // dimension is set during construction, so it is ready before any cell is created.
        cellView.layoutParams = DimensionProvider.DimensionMapper.toSize(this)
        return CellViewHolder(cellView)
    }

    /**
     * Built once per adapter from 106, 158 and 20 dp, each passed through AppUtils.dpToPx.
     */
    override val dimension: DimensionProvider.Dimension = run {
            val height = AppUtils.dpToPx(158)
            val margin = AppUtils.dpToPx(20)
            val cellDimension = NZCellDimension.dynamicHeight(AppUtils.dpToPx(106), height , margin)
            DimensionProvider.Dimension(cellDimension)
        }
}
