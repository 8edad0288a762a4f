/*
 * Grid item offsets from a cell dimension: a uniform half-spacing inset, or with onlyInnerMargins
 * gaps only between cells, where each column edge's width is precomputed in offsets and split
 * between the two cells sharing it.
 */
package app.ui.listener

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velroren.nzcodebase.models.NZCellDimension

class SpacingDecoration(private val dimension: NZCellDimension.Dimension) :
    RecyclerView.ItemDecoration() {

    private val spanCount: Int = dimension.cols
    private val offsets: IntArray
    private var extraLeft: Int = dimension.spacingOffset

    /**
     * Example: cols 3, spacing 10, spacingOffset 1 gives offsets [0, 11, 10, 0]; with one column
     * every entry is 0.
     */
    init {
        // Inner column edges get the spacing; leftover pixels go one per edge from the start.
        offsets = IntArray(spanCount + 1) { col ->
            if (spanCount != 1 && col != 0 && col != spanCount) {
                var side = dimension.spacing
                if (extraLeft != 0) {
                    side++
                    extraLeft--
                }
                side
            } else {
                0
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when {
            dimension.onlyInnerMargins -> {
                val count = parent.adapter?.itemCount ?: 0
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                if (childAdapterPosition == RecyclerView.NO_POSITION) return
                // The column comes straight from the position, so this assumes every item takes
                // one span.
                val col = childAdapterPosition % spanCount
                val rows = count / spanCount + if (count % spanCount > 0) 1 else 0
                outRect.apply {
                    // An edge's odd pixel goes to the cell on its right: offsets[1] = 11 gives
                    // column 0 a right of 5 and column 1 a left of 6.
                    left = offsets[col] / 2 + offsets[col] % 2
                    top = if (childAdapterPosition < spanCount) 0 else dimension.spacing / 2
                    right = offsets[col + 1] / 2
                    // rows is a ceiling; with 7 items in 3 columns rows is 3, so positions 6 and
                    // up get no bottom.
                    bottom = if ((rows - 1) * spanCount <= childAdapterPosition) 0 else dimension.spacing / 2
                }
            }
            else -> {
                val halfSpacing = dimension.spacing / 2
                outRect.top = halfSpacing
                outRect.left = halfSpacing
                outRect.right = halfSpacing
                outRect.bottom = halfSpacing
            }
        }
    }
}
