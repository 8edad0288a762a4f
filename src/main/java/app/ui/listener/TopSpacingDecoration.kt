/*
 * Puts a fixed gap above every RecyclerView item except the first, which stays flush with the top.
 */
package app.ui.listener

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TopSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items with no adapter position, such as ones being removed, keep the rect as given.
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = if (position == 0) 0 else spacing
    }
}
