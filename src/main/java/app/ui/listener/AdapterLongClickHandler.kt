/*
 * Long-press listener that re-binds the holder's cell view via onBindCellView at its current
 * binding position, always returning true to consume the press.
 */
package app.ui.listener

import android.view.View
import com.velroren.android.ui.common.recycler.BasePagingAdapter

class AdapterLongClickHandler(
    private val adapter: BasePagingAdapter<*, *>,
    private val holder: BasePagingAdapter<*, *>.CellViewHolder<*>
) :
    View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val position = holder.bindingAdapterPosition
        adapter.onBindCellView(holder.view, position)
        return true
    }
}
