/*
 * Pages brands with media into a list and passes the brand at a position to onBrandClickListener.
 * Each cell's layout size comes from the adapter's own dimension, which this adapter supplies as a
 * DimensionProvider.
 */
package app.brand

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.internal.AppUtils
import app.ui.components.BrandItemView
import app.ui.listener.DimensionProvider
import com.velroren.android.entity.model.Brand
import com.velroren.android.ui.common.recycler.BasePagingAdapter
import com.velroren.nzcodebase.models.NZCellDimension

class BrandAdapter(
    val onBrandClickListener: (Brand.WithMedia) -> Unit,
) : BasePagingAdapter<Brand.WithMedia, BrandItemView>(BrandDiffCallback), DimensionProvider {

    /**
     * Built once per adapter from three dp values converted to pixels, and returned unchanged by
     * dimension on every read.
     */
    private val decoration = DimensionProvider.Dimension(
        NZCellDimension.Factory.dynamicHeight(
            AppUtils.dpToPx(30),
            AppUtils.dpToPx(100),
            AppUtils.dpToPx(20),
        )
    )
    override val dimension: DimensionProvider.Dimension
        get() = decoration

    override fun bindCellView(cellView: BrandItemView, position: Int) {
        // peek may return null for a position with no loaded item, and then the listener is not
        // called.
        peek(position)?.let {
            onBrandClickListener.invoke(it)
        }
    }

    override fun onBindViewHolder(holder: CellViewHolder<BrandItemView>, position: Int) {
        super.onBindViewHolder(holder, position)
        // A position without a loaded brand keeps the base binding and is not bound to any brand.
        val brand = peek(position) ?: return
        holder.view.bind(brand)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<BrandItemView> {
        return CellViewHolder(
            BrandItemView(parent.context).apply {
                // Layout params are taken from this adapter's dimension, so every brand cell gets
                // the same size rules.
                layoutParams = DimensionProvider.DimensionMapper.toSize(this@BrandAdapter)
            }
        )
    }
}
