/*
 * Binds Store items to StoreCellView pages. Each view is created with navigateListener; binding
 * fills the title and address from the store at that position and wires the navigate button to
 * that store.
 */
package app.renvitro

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.Store
import app.ui.components.StoreCellView
import app.ui2.RecyclerLayoutParams
import com.velroren.android.ui.common.recycler.BaseAdapter

class RenviTroAdapter(
    private val onItemClickListener: (Store) -> Unit,
    private val navigateListener: (Store) -> Unit

) :
    BaseAdapter<Store, StoreCellView>() {

    override fun bindCellView(cellView: StoreCellView, position: Int) {
        val store = items[position]

        onItemClickListener.invoke(store)
    }

    override fun onBindViewHolder(
        holder: BaseAdapter<Store, StoreCellView>.CellViewHolder<StoreCellView>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        val cellView = holder.view
        val store = items[position]
        cellView.titleView.text = store.name
        cellView.subtitleView.text = store.address
        // The listener is set again on every bind, so a recycled view always navigates to the
        // store it currently shows.
        cellView.navigateButton.setOnClickListener { cellView.onNavigateClickListener(store) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CellViewHolder<StoreCellView> {
        val view = StoreCellView(parent.context,navigateListener)

        // ViewPager2 requires its pages to fill it, so both dimensions are match parent.
        view.layoutParams = RecyclerLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        return CellViewHolder(view)
    }
}
