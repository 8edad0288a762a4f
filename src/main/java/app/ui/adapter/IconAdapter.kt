/*
 * Shows Icon items as RoundImageItem cells, each with the fixed width and height from cellSize.
 * Binding loads the icon's image into the cell's imageView and writes the icon's name into its
 * textView. bindCellView passes the item at a position to onIconClickListener.
 */
package app.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import app.imageloader.ImageLoader
import app.ui.components.RoundImageItem
import app.ui2.RecyclerLayoutParams
import com.velroren.android.entity.model.Icon
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.nzcodebase.models.NZCellDimension

class IconAdapter(
    val cellSize: NZCellDimension.Size,
    val onIconClickListener: (model: Icon) -> Unit
) : BaseAdapter<Icon, RoundImageItem>() {

    override fun onBindViewHolder(holder: CellViewHolder<RoundImageItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.view.apply {
            items[position].apply {
                // A new ImageLoader is created on every bind, with cross-fade enabled, and loads
                // image.url into the cell's imageView.
                ImageLoader(context).apply {
                    crossFade = true
                    url = image.url
                    load(imageView)
                }
                // this@apply is the Icon from items[position].apply, so this is the icon's name,
                // while textView belongs to the cell.
                textView.text = this@apply.name
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<RoundImageItem> {
        return CellViewHolder(
            view = RoundImageItem(parent.context).apply {
                layoutParams = RecyclerLayoutParams(cellSize.width, cellSize.height)
            }
        )
    }

    override fun bindCellView(cellView: RoundImageItem, position: Int) {
        val item = items[position]
        onIconClickListener(item)
    }
}
