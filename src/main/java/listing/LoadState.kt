package listing

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.withLoadState

/** The paging adapter with a load state footer, for this recycler view (see RecyclerView.withLoadState). */
fun withLoadState(recyclerView: RecyclerView, pagingAdapter: PagingDataAdapter<*, *>): ConcatAdapter =
    recyclerView.withLoadState(pagingAdapter)
