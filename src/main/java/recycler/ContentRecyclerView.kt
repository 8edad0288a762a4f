package recycler

import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.DimensionProvider
import app.ui.listener.SpacingDecoration

/**
 * The list a page shows as its content: a vertical list by default, which pages may replace with
 * their own layout manager. When its adapter (or the first one of a concatenated adapter) gives a
 * cell dimension, every size change lays the cells out in the grid that fits the width: as many
 * columns as fit, the cell size the adapter's new cells take, and the spacing between them. What
 * follows the adapter's own items (a load state footer) takes a whole row.
 */
open class ContentRecyclerView(context: Context) : RecyclerView(context) {
    private var spacing: SpacingDecoration? = null

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        clipToPadding = false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val provider = (adapter as? ConcatAdapter)?.adapters?.firstOrNull() ?: adapter
        if (provider !is DimensionProvider || w == 0) return
        val grid = provider.dimension.cellDimension.calculate(w - paddingStart - paddingEnd)
        provider.dimension.size = grid.size
        layoutManager = GridLayoutManager(context, grid.cols).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (position < provider.itemCount) 1 else grid.cols
            }
        }
        spacing?.let { removeItemDecoration(it) }
        spacing = SpacingDecoration(grid).also { addItemDecoration(it) }
        // Cells take their size when they are made, so the ones made for the old size go.
        recycledViewPool.clear()
        adapter = adapter
    }
}
