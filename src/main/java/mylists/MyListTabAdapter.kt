/*
 * Shows tabs as fixed-height selectable pills and tracks one selected tab. When bindCellView runs
 * for a cell, it selects that tab and then reports it. onBindViewHolder draws a pill as selected
 * when its tab equals selectedTab. selectTab redraws only the previously selected position and the
 * new one.
 */
package mylists

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import units.dpToPx
import app.ui2.RecyclerLayoutParams
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.android.ui.screen.myLists.sub.MyListTab
import app.ui.SelectableTextPill

class MyListTabAdapter(
    val onTabSelected: (MyListTab) -> Unit,
) : BaseAdapter<MyListTab, SelectableTextPill>() {
    /**
     * This is null until a tab is first selected, so at first no pill is drawn as selected.
     */
    var selectedTab: MyListTab? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<SelectableTextPill> {
        val textView = SelectableTextPill(parent.context).apply {
            layoutParams = RecyclerLayoutParams(
                WRAP_CONTENT,
                36.dpToPx
            )
        }
        return CellViewHolder(textView)
    }

    override fun bindCellView(cellView: SelectableTextPill, position: Int) {
        val tab = items[position]
        selectTab(tab)
        onTabSelected.invoke(tab)
    }

    override fun onBindViewHolder(holder: CellViewHolder<SelectableTextPill>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.view.text = items[position].getTitle()
        holder.view.isSelected = items[position] == selectedTab
    }

    fun selectTab(tab: MyListTab) {
        val oldTabPosition = items.indexOf(tab)
        // A tab that is not in items is ignored, and the selection stays unchanged.
        if (oldTabPosition == -1) return
        // With tabs A, B, C and B selected, tapping C gives oldTabPosition 2 and newTabPosition 1,
        // so positions 1 and 2 are redrawn.
        val newTabPosition = items.indexOfFirst { it == selectedTab }
        // Re-selecting the current tab does nothing. Otherwise the previously selected position, if
        // there was one, and the tapped tab's position are redrawn.
        if (newTabPosition != oldTabPosition) {
            selectedTab = tab
            if (newTabPosition != -1) {
                notifyItemChanged(newTabPosition)
            }
            notifyItemChanged(oldTabPosition)
        }
    }

    override fun getItemCount(): Int = items.size

}
