package shortcuts

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.Shortcut
import app.ui.components.ShortcutTile
import com.velroren.android.ui.common.recycler.BasePagingAdapter

/**
 * Paged shortcut tiles; a tap hands the shortcut to onClick.
 */
class ShortcutsAdapter(
    private val onClick: (Shortcut) -> Unit,
) : BasePagingAdapter<Shortcut, ShortcutTile>(ShortcutDiffCallback) {

    override fun bindCellView(cellView: ShortcutTile, position: Int) {
        peek(position)?.let(onClick)
    }

    override fun onBindViewHolder(holder: CellViewHolder<ShortcutTile>, position: Int) {
        super.onBindViewHolder(holder, position)
        val shortcut = peek(position) ?: return
        holder.view.bindShortcut(shortcut)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<ShortcutTile> {
        return CellViewHolder(
            ShortcutTile(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        )
    }

    private object ShortcutDiffCallback : DiffUtil.ItemCallback<Shortcut>() {
        override fun areItemsTheSame(oldItem: Shortcut, newItem: Shortcut) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Shortcut, newItem: Shortcut) = oldItem == newItem
    }
}
