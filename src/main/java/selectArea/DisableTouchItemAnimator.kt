package selectArea

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class DisableTouchItemAnimator : DefaultItemAnimator() {

    /**
     * Disables the item view on this call; only k turns it back on, so it ignores taps in between.
     */
    override fun c(viewHolder: RecyclerView.ViewHolder, preLayoutInfo: ItemHolderInfo, postLayoutInfo: ItemHolderInfo?): Boolean {
        viewHolder.itemView.isEnabled = false
        return super.c(viewHolder, preLayoutInfo, postLayoutInfo)
    }
    override fun k(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.isEnabled = true
    }



}
