package app.ui.listener

import android.view.View
import com.velroren.android.ui.common.recycler.BaseAdapterDiffUtil

class DiffHolderLongClickListener(
    private val adapter: BaseAdapterDiffUtil<*, *>,
    private val holder: BaseAdapterDiffUtil<*, *>.CellViewHolder<*>) : View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        // Only the holder position is read; the long click is always consumed.
        holder.bindingAdapterPosition
        return true
    }
}
