/*
 * Shows secondary filters as a row of chips whose text and selected state come from items in
 * onBindViewHolder. bindCellView clears the first filter flagged selected, flags the given
 * position, redraws both chips through notifyItemChanged and reports the new filter to
 * onFilterSelected.
 */
package app.product

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.internal.AppUtils
import app.ui.SelectableTextPill
import app.ui.components.BaseTextChip.DefaultTextChip
import app.ui2.RecyclerLayoutParams
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.ui.common.recycler.BaseAdapter

class FilterChipAdapter(
    private val onFilterSelected: (ProductContainer.SecondaryFilter) -> Unit
) : BaseAdapter<ProductContainer.SecondaryFilter,
        DefaultTextChip>() {
    override fun bindCellView(cellView: DefaultTextChip, position: Int) {
        // Moves the single selection to the tapped filter
        val previousIndex = items.indexOfFirst { secondaryFilter -> secondaryFilter.selected }
        // Passing the already selected position does nothing, so onFilterSelected fires only on a
        // real change; with filter 2 selected and position 4, filter 2 is cleared, 4 is set and
        // both are redrawn.
        if (previousIndex != position) {
            if (previousIndex != -1) items[previousIndex].selected = false
            items[position].selected = true
            // A previousIndex of -1 means nothing was selected, so only the new chip is redrawn.
            if (previousIndex != -1) notifyItemChanged(previousIndex)
            notifyItemChanged(position)
            onFilterSelected.invoke(items[position])
        }
    }

    override fun onBindViewHolder(holder: CellViewHolder<DefaultTextChip>, position: Int) {
        // The base binding runs first; text and selected state are then applied on top of it.
        super.onBindViewHolder(holder, position)
        (holder.view as SelectableTextPill).text = items[position].title
        (holder.view as SelectableTextPill).isSelected = items[position].selected
    }

    override fun getItemCount() = items.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<DefaultTextChip> {
        val cellView = DefaultTextChip(parent.context)
        // Every chip is 36dp tall, and its width follows its text.
        cellView.layoutParams = RecyclerLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            AppUtils.dpToPx(36)
        )
        return CellViewHolder(cellView)
    }
}
