/*
 * Shows Brand.WithMedia items as BrandItemView cells, each with the fixed width and height from
 * cellSize. onCreateViewHolder builds a cell. onBindViewHolder first runs the BaseAdapter binding
 * and then binds the brand at that position. bindCellView passes the item at a position to
 * onBrandClickListener.
 */
package app.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import app.ui.components.BrandItemView
import app.ui2.RecyclerLayoutParams
import com.velroren.android.entity.model.Brand
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.nzcodebase.models.NZCellDimension

class BrandAdapter(
    val cellSize: NZCellDimension.Size,
    val onBrandClickListener: (model: Brand.WithMedia) -> Unit
) : BaseAdapter<Brand.WithMedia, BrandItemView>() {

    override fun onBindViewHolder(holder: CellViewHolder<BrandItemView>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.view.apply {
            val brand = items[position]
            bind(brand)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<BrandItemView> {
        return CellViewHolder(
            view = BrandItemView(parent.context).apply {
                layoutParams = RecyclerLayoutParams(cellSize.width, cellSize.height)
            }
        )
    }

    /**
     * The item is looked up at call time, so the callback gets whatever item sits at this position
     * at that moment.
     */
    override fun bindCellView(cellView: BrandItemView, position: Int) {
        val item = items[position]
        onBrandClickListener(item)
    }
}
