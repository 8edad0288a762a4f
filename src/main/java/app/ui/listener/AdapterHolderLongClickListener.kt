package app.ui.listener

import android.view.View
import com.velroren.android.ui.common.recycler.BaseAdapter

class AdapterHolderLongClickListener(
    private val adapter: BaseAdapter<*, *>,
    private val holder: BaseAdapter<*, *>.CellViewHolder<*>) : View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        // Only the holder position is read; the long click is always consumed.
        holder.bindingAdapterPosition
        // Returning true consumes the long click, so no click is dispatched after it.
        return true
    }
}
