/*
 * Pages notification items into fixed-size cells. Each cell shows the sku's first image, the
 * product name, the sku name, and either an international label or the area's localized name.
 * Cells are built with the action-click callback, and their remove button calls the cell's own
 * remove handler. Two items are the same item when their sku id and area id match, and they are
 * unchanged only when they are fully equal.
 */
package ui.notify

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.localization2.ProductStrings
import app.ui.listener.DimensionProvider
import app.ui.notify.UiNotify
import com.velroren.android.ui.common.recycler.BasePagingAdapter
import com.velroren.android.ui.view.cellView.NotifyCellView
import com.velroren.nzcodebase.models.NZCellDimension
import units.dpToPx

class NotifyAdapter(
    private val onItemClick: (UiNotify) -> Unit,
    private val onActionClick: (UiNotify) -> Unit
) : BasePagingAdapter<UiNotify, NotifyCellView>(NotifyDiffCallback), DimensionProvider {

    /**
     * Every cell shares this fixed 320dp wide, 20dp spaced cell dimension.
     */
    override val dimension = DimensionProvider.Dimension(
        cellDimension = NZCellDimension.fixedHeightDefault(
            itemWidth = dpToPx(320),
            spacing = dpToPx(20)
        )
    )

    override fun bindCellView(cellView: NotifyCellView, position: Int) {
        // Passes the item at this position to the item-click callback and skips a null item, so
        // this hook does not fill the cell's views.
        getItem(position)?.let(onItemClick)
    }

    override fun onBindViewHolder(holder: CellViewHolder<NotifyCellView>, position: Int) {
        super.onBindViewHolder(holder, position)
        getItem(position)?.let { item ->
            holder.view.apply {
                val sku = item.uiSku
                // A sku with no media shows no image.
                imageView.loadImage(sku.model.medias.firstOrNull())
                messageView.text = sku.independent.product.name
                detailView.text = sku.independent.name
                // When isAreaMissing is false and the area or its name is null, the date text is
                // set to null.
                dateView.text = if (item.isAreaMissing) ProductStrings.getString("international", "International")
                else item.area?.name?.localized
                removeButton.setOnClickListener { holder.view.onRemoveNotifyClickListener(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<NotifyCellView> {
        val view = NotifyCellView(parent.context, onActionClick)
        view.layoutParams = toSize()
        return CellViewHolder(view)
    }

    object NotifyDiffCallback : DiffUtil.ItemCallback<UiNotify>() {
        override fun areContentsTheSame(oldItem: UiNotify, newItem: UiNotify): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: UiNotify, newItem: UiNotify): Boolean {
            // Two null areas compare equal, so items without an area are matched on sku id alone.
            return oldItem.uiSku.independent.id == newItem.uiSku.independent.id
                    && oldItem.area?.id == newItem.area?.id
        }
    }
}
