/*
 * Shows Category.WithMedia items as CategoryItemView cells, each with the fixed width and height
 * from cellSize. onCreateViewHolder builds a cell. onBindViewHolder first runs the BaseAdapter
 * binding and then binds the category at that position. bindCellView passes the item at a position
 * to onCategoryClickListener.
 */
package app.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import app.ui.components.CategoryItemView
import app.ui2.RecyclerLayoutParams
import com.velroren.android.entity.model.Category
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.nzcodebase.models.NZCellDimension

class CategoryAdapter(
    val cellSize: NZCellDimension.Size,
    val onCategoryClickListener: (model: Category.WithMedia) -> Unit
) : BaseAdapter<Category.WithMedia, CategoryItemView>() {

    override fun onBindViewHolder(holder: CellViewHolder<CategoryItemView>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.view.apply {
            val category = items[position]
            bind(category)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<CategoryItemView> {
        return CellViewHolder(
            view = CategoryItemView(parent.context).apply {
                layoutParams = RecyclerLayoutParams(cellSize.width, cellSize.height)
            }
        )
    }

    /**
     * The item is read from items when this runs, so the callback gets whatever currently sits at
     * this position.
     */
    override fun bindCellView(cellView: CategoryItemView, position: Int) {
        val item = items[position]
        onCategoryClickListener(item)
    }
}
