package selectArea

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class DisableTouchItemAnimator : DefaultItemAnimator() {

    /**
     * Disables the item view on this call; only onAnimationFinished turns it back on, so it ignores
     * taps in between.
     */
    override fun animateDisappearance(viewHolder: RecyclerView.ViewHolder, preLayoutInfo: ItemHolderInfo, postLayoutInfo: ItemHolderInfo?): Boolean {
        viewHolder.itemView.isEnabled = false
        return super.animateDisappearance(viewHolder, preLayoutInfo, postLayoutInfo)
    }
    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.isEnabled = true
    }



}
