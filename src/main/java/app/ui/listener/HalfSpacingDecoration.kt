/*
 * Horizontal offsets giving each item half the spacing on each side, except at the list's outer
 * edges, mirrored for right-to-left layouts.
 */
package app.ui.listener

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.ext.isRtl

class HalfSpacingDecoration(spacing: Int) :
    RecyclerView.ItemDecoration() {

    private val halfSpacing = spacing / 2

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        val lastPosition = position == (parent.adapter?.itemCount ?: 0) - 1
        val firstPosition = position == 0
        val isRtl = parent.context.isRtl
        // In LTR the first item's left and the last item's right get 0; in RTL these swap. With
        // spacing 10, neighbours get 5 + 5, and odd spacing loses a pixel (9 gives 4).
        val leftEnabled = (isRtl && lastPosition) || (!isRtl && firstPosition)
        val rightEnabled = (isRtl && firstPosition) || (!isRtl && lastPosition)

        outRect.left = if (leftEnabled) 0 else halfSpacing
        outRect.right = if (rightEnabled) 0 else halfSpacing
    }
}
