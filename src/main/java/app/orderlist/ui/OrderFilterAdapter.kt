/*
 * Shows order tabs as chips, each labelled with its title and count. A chip is drawn as selected
 * when its tab's status matches selectedFilter.
 */
package app.orderlist.ui

import android.view.ViewGroup
import com.velroren.android.ui.common.recycler.BaseAdapter
import app.ui.components.BaseTextChip.SmallTextChip
import app.ui2.RecyclerLayoutParams
import app.model.OrderTab
import app.coroutines.internal.AppUtils

class OrderFilterAdapter(val onFilterClick: (OrderTab) -> Unit) :
    BaseAdapter<OrderTab, SmallTextChip>() {
    /**
     * Only read while binding, so a new value shows only on chips that are bound again.
     */
    var selectedFilter: OrderTab? = null

    /** The tabs as last set. */
    val tabs: List<OrderTab>
        get() = items

    /**
     * Passes the tab at this position to onFilterClick.
     */
    override fun bindCellView(cellView: SmallTextChip, position: Int) {
        onFilterClick.invoke(items[position])
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: CellViewHolder<SmallTextChip>, position: Int) {
        super.onBindViewHolder(holder, position)

        val view = holder.view
        val item = this.items[position]
        val selectedFilter = this.selectedFilter
        // A tab titled "Paid" with count 3 reads "Paid (3)".
        view.textView.setText(item.title + " (" + item.count + ")")
        // The match is by status only, not by tab identity. When selectedFilter is null, only a
        // tab whose status is also null is selected.
        view.setSelected(item.status == selectedFilter?.status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<SmallTextChip> {
        val context = parent.getContext()
        val chipView = SmallTextChip(context)

        // Width -2 is Android's wrap-content value, so the chip is as wide as its text and 36dp
        // tall.
        chipView.setLayoutParams(RecyclerLayoutParams(-2, AppUtils.dpToPx(36)))
        return CellViewHolder(chipView)
    }
}
