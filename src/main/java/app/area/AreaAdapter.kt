/*
 * Shows areas in a diffed list, using a checkable category view for areas that are not children
 * and a plain selectable row for child areas. onBindViewHolder binds each area and, on plain rows
 * only, marks the one whose id matches selectedArea as selected. bindCellView passes the area at a
 * position to onAreaClick and, on category views, also rotates the checkbox icon to follow the
 * area's collapsed state.
 */
package app.area

import app.ui.ext.setBackgroundColor
import android.view.ViewGroup
import app.localization2.AppColors
import app.ui.anim.TouchFader
import app.ui.components.AreaItemView
import app.ui2.RecyclerLayoutParams
import com.velroren.android.entity.model.Area
import com.velroren.android.ui.common.recycler.BaseAdapterDiffUtil

class AreaAdapter(
    val selectedArea: Area?,
    private val onAreaClick: (Area) -> Unit,
) : BaseAdapterDiffUtil<Area, AreaItemView>(AreaDiffCallback) {

    override fun bindCellView(cellView: AreaItemView, position: Int) {
        when (cellView) {
            is AreaItemView.CheckableAreaItemView -> {
                val area = getItem(position)
                onAreaClick.invoke(area)
                // The icon is rotated to the opposite of isCollapsed, so a collapsed area passes
                // false; the area is read before onAreaClick runs.
                cellView.checkBox.rotateIcon(!area.isCollapsed, true)
            }
            else -> onAreaClick.invoke(getItem(position))
        }
    }

    override fun onBindViewHolder(holder: CellViewHolder<AreaItemView>, position: Int) {
        super.onBindViewHolder(holder, position)
        val area = getItem(position)
        holder.view.apply {
            bind(area)
            // With selectedArea null, the right side is null, so a row is selected only if its
            // area id is also null.
            if (this !is AreaItemView.CheckableAreaItemView) isSelected =
                area.id == selectedArea?.id
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<AreaItemView> {
        val view = when (viewType) {
            VIEW_TYPE_CATEGORY -> AreaItemView.CheckableAreaItemView(parent.context)
            VIEW_TYPE_AREA -> AreaItemView(parent.context).apply {
                setBackgroundColor(AppColors.ButtonColors.BORDER_FILL)
                TouchFader(this)
            }
            else -> throw IllegalArgumentException("Unknown Area ViewType")
        }.apply {
            // Every row, category or area, spans the full list width and takes the height of its
            // content.
            layoutParams =
                RecyclerLayoutParams.createMatchWidthWrapHeight()
        }
        return CellViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // A child area maps to VIEW_TYPE_AREA (0) and any other area maps to VIEW_TYPE_CATEGORY
        // (1).
        return when (getItem(position).isChild) {
            true -> VIEW_TYPE_AREA
            false -> VIEW_TYPE_CATEGORY
        }
    }

    companion object {
        const val VIEW_TYPE_CATEGORY = 1
        const val VIEW_TYPE_AREA = 0
    }
}
