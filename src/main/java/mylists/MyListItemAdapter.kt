/*
 * Shows list items as fixed-size cells in a diffing adapter. Cells are created with the share
 * callback and sized from this adapter's dimension. Each bind fills the image, title, creator,
 * item count and badge, and wires the more button to the share callback. Items are matched by id
 * and redrawn when they are no longer equal.
 */
package mylists

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import units.dpToPx
import app.icon.ResourceProvider
import app.localization2.MyListsStrings
import app.ui.listener.DimensionProvider
import com.velroren.android.entity.model.ListItem
import com.velroren.android.ui.common.recycler.BaseAdapterDiffUtil
import com.velroren.android.ui.view.cellView.MyListCellView
import com.velroren.nzcodebase.models.NZCellDimension
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import styling.ViewStyler
import java.io.File
import lanrevan.ConfigHelper

class MyListItemAdapter(
    val onItemClick: (ListItem) -> Unit,
    val onSharedClick: (ListItem) -> Unit,
) : BaseAdapterDiffUtil<ListItem, MyListCellView>(ListItemDiffCallback),
    DimensionProvider {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<MyListCellView> {
        val view = MyListCellView(parent.context, onSharedClick).apply {
            // The size comes from the dimension field below, so changing that field resizes every
            // newly created cell.
            layoutParams = DimensionProvider.DimensionMapper.toSize(this@MyListItemAdapter)
        }
        return CellViewHolder(view)
    }

    /**
     * Looks up the item at the given position and hands it to onItemClick.
     */
    override fun bindCellView(cellView: MyListCellView, adapterPosition: Int) {
        val item = getItem(adapterPosition)
        onItemClick(item)
    }

    override fun onBindViewHolder(holder: CellViewHolder<MyListCellView>, position: Int) {
        super.onBindViewHolder(holder, position)
        val cell = holder.view
        val item = getItem(position)
        if (item.image == null) {
            // Placeholder image is copied from the bundled resources into the cache directory.
            val context = cell.context
            // Any error while finding or copying the placeholder is caught and leaves file null,
            // which shows a transparent image instead.
            val file: File? = try {
                val resource = ResourceProvider.findResource("empty_mylist_item", Resource.Type.Image)
                // Every bind targets the same fixed file name in the cache directory.
                File(context.cacheDir, "empty_mylist_item").also { resource.copyTo(it) }
            } catch (e: Throwable) {
                null
            }
            if (file == null) {
                cell.productImage.setImageResource(android.R.color.transparent)
            } else {
                ViewStyler.loadFile(cell.productImage, file)
            }
        } else {
            cell.productImage.loadImage(item.image)
        }
        cell.titleView.text = item.name
        cell.detailView.text = item.creator
        // Count text examples: 0 gives "Empty", 1 gives "1 Item", and 5 gives "5 Items", using the
        // localized words.
        cell.subtitleView.text =
            when (item.count) {
                0 -> MyListsStrings.getString("empty", "Empty")
                1 -> "1 ${MyListsStrings.getString("item", "Item")}"
                else -> "${item.count} ${MyListsStrings.getString("items", "Items")}"
            }
        // Shared takes precedence over saved, so an item with both flags shows only the
        // shared-with-me badge. With neither flag, the badge is removed from layout.
        if (item.shared) {
            cell.badgeView.isVisible = true
            (cell.badgeView.background as GradientDrawable)
                .setColor(
                    ConfigHelper.getConfigColor(
                        Color.parseColor("#CCE3C2"),
                        "MyList.sharedWithMeColor"
                    )
                )
            cell.badgeView.text = MyListsStrings.getString("sharedWithMe", "Shared with Me")
        } else if (item.saved) {
            cell.badgeView.isVisible = true
            (cell.badgeView.background as GradientDrawable)
                .setColor(
                    ConfigHelper.getConfigColor(
                        Color.parseColor("#FFD08A"),
                        "MyList.sharedByMeColor"
                    )
                )
            cell.badgeView.text = MyListsStrings.getString("sharedByMe", "Shared by Me")
        } else {
            cell.badgeView.isGone = true
        }
        // The listener is replaced on every bind, so a recycled cell reports the item it currently
        // shows.
        cell.moreButton.setOnClickListener {
            onSharedClick(item)
        }
    }

    /**
     * The numbers are converted from dp to pixels once, when the adapter is created, and every
     * cell shares the result.
     */
    override val dimension: DimensionProvider.Dimension =
        DimensionProvider.Dimension(
            NZCellDimension.fixedHeight(
                320.dpToPx, 20.dpToPx,
                100.dpToPx, false
            )
        )

    object ListItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        // Equal ids make DiffUtil treat both entries as the same list, so it updates the cell
        // instead of removing one and inserting another.
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem.id == newItem.id

        // Uses ListItem's equals, so any difference it detects causes the cell to be rebound.
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem == newItem
    }
}
