/*
 * A paging RecyclerView adapter that shows WalletHistory entries, each in a WalletHistoryCellView
 * laid out at match width and wrap height. onCreateViewHolder builds the cell. onBindViewHolder
 * runs the base binding first, then fills the cell through bind. DiffCallback lets list updates
 * match entries by id.
 */
package wallet

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.ui.common.recycler.BasePagingAdapter
import com.velroren.android.ui.view.cellView.WalletHistoryCellView
import app.ui2.RecyclerLayoutParams
import app.model.WalletHistory

class WalletHistoryAdapter(
    private val onItemClick: (WalletHistory) -> Unit
) : BasePagingAdapter<WalletHistory, WalletHistoryCellView>(DiffCallback) {

    override fun bindCellView(cellView: WalletHistoryCellView, position: Int) {
        val item = getItem(position) ?: return
        onItemClick(item)
    }

    override fun onBindViewHolder(
        holder: CellViewHolder<WalletHistoryCellView>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        // A null item, such as a position with no loaded data, leaves the cell without a new bind.
        val item = getItem(position) ?: return
        holder.view.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CellViewHolder<WalletHistoryCellView> {
        return CellViewHolder(
            WalletHistoryCellView(parent.context)
                .also {
                    it.layoutParams =
                        RecyclerLayoutParams.createMatchWidthWrapHeight()
                }
        )
    }

    /**
     * Items count as the same when their ids match, and their contents are compared with ==. If an
     * entry keeps its id but its amount changes, it is treated as the same item with changed
     * contents, so it is rebound in place rather than removed and reinserted.
     */
    object DiffCallback : DiffUtil.ItemCallback<WalletHistory>() {

        override fun areContentsTheSame(
            oldItem: WalletHistory,
            newItem: WalletHistory
        ): Boolean =
            oldItem == newItem

        override fun areItemsTheSame(
            oldItem: WalletHistory,
            newItem: WalletHistory
        ): Boolean =
            oldItem.id == newItem.id
    }
}
