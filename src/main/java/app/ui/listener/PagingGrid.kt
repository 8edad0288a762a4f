/*
 * Attaches a paging load-state footer and, on a grid, keeps the footer a full row by wrapping the
 * existing span-size lookup.
 */
package app.ui.listener

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.ui.common.recycler.PagingLoadStateAdapter

/** Adds a load state footer; on a grid the footer spans the full row. */
fun RecyclerView.withLoadState(pagingAdapter: PagingDataAdapter<*, *>): ConcatAdapter {
    if (layoutManager is GridLayoutManager) {
        // Captured before replacing, so the new lookup delegates to the old one instead of to
        // itself.
        val spanSizeLookup: GridLayoutManager.SpanSizeLookup = (layoutManager as GridLayoutManager).spanSizeLookup
        (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Inside the ConcatAdapter the footer sits right after the paging items, at index
                // itemCount.
                if (position == pagingAdapter.itemCount) return (layoutManager as GridLayoutManager).spanCount
                return spanSizeLookup.getSpanSize(position)
            }
        }
    }
    return pagingAdapter.withLoadStateFooter(PagingLoadStateAdapter(pagingAdapter))
}
