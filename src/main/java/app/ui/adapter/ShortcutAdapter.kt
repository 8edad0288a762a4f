/*
 * Shows Shortcut items as ShortcutTile cells, each with the fixed width and height from cellSize.
 * onCreateViewHolder builds a tile. onBindViewHolder first runs the BaseAdapter binding and then
 * calls bindShortcut. bindCellView passes the item at a position to onShortcutClickListener.
 */
package app.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import app.model.Shortcut
import app.ui.components.ShortcutTile
import app.ui2.RecyclerLayoutParams
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.nzcodebase.models.NZCellDimension

class ShortcutAdapter(
    val cellSize: NZCellDimension.Size,
    val onShortcutClickListener: (model: Shortcut) -> Unit
) : BaseAdapter<Shortcut, ShortcutTile>() {

    override fun onBindViewHolder(holder: CellViewHolder<ShortcutTile>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.view.bindShortcut(
            shortcut = items[position]
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<ShortcutTile> {
        return CellViewHolder(
            view = ShortcutTile(parent.context).apply {
                layoutParams = RecyclerLayoutParams(cellSize.width, cellSize.height)
            }
        )
    }

    /**
     * The item is read from items when this runs, so the callback gets the current item at this
     * position.
     */
    override fun bindCellView(cellView: ShortcutTile, position: Int) {
        val item = items[position]
        onShortcutClickListener(item)
    }
}
