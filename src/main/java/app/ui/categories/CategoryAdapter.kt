/*
 * Displays paged categories in CategoryItemView cells and hands a tapped category to the
 * constructor callback. The cell size is reported through DimensionProvider. Both binding and the
 * click path skip positions whose item is still null.
 */
package app.ui.categories

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import units.dpToPx
import app.ui.components.CategoryItemView
import app.ui.listener.DimensionProvider
import com.velroren.android.entity.model.Category
import com.velroren.android.ui.common.recycler.BasePagingAdapter
import com.velroren.nzcodebase.models.NZCellDimension

class CategoryAdapter(
    val onCategoryClickListener: (Category.WithMedia) -> Unit
) : BasePagingAdapter<Category.WithMedia, CategoryItemView>(CategoryDiffCallback),
    DimensionProvider {

    // computed once when the adapter is created
    override val dimension: DimensionProvider.Dimension

    init {
        // Sizes are given in dp and converted to pixels with dpToPx. A 100 dp item height, a 20 dp
        // margin and 38 dp of hidden-title padding feed the dynamic-height cell dimension.
        val itemHeight = dpToPx(100)
        val margin = dpToPx(20)
        val hiddenTitlePadding = dpToPx(38)
        val cellDimension = NZCellDimension.Factory.dynamicHeight(
            hiddenTitlePadding,
            itemHeight,
            margin
        )
        dimension = DimensionProvider.Dimension(
            cellDimension = cellDimension,
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CellViewHolder<CategoryItemView> =
        CellViewHolder(
            CategoryItemView(parent.context).apply {
                layoutParams = createLayoutParams()
            }
        )

    /**
     * Nothing is bound when there is no item for this position yet.
     */
    override fun onBindViewHolder(holder: CellViewHolder<CategoryItemView>, position: Int) {
        super.onBindViewHolder(holder, position)
        getItem(position)?.let {
            holder.view.bind(it)
        }
    }

    override fun bindCellView(cellView: CategoryItemView, position: Int) {
        // Calls onCategoryClickListener with the category at this position; a position with no
        // loaded item triggers nothing.
        getItem(position)?.let { category -> onCategoryClickListener.invoke(category) }
    }
}
