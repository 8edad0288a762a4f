package recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The list a page shows as its content: a vertical list by default, which pages may replace with
 * their own layout manager.
 */
open class ContentRecyclerView(context: Context) : RecyclerView(context) {
    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        clipToPadding = false
    }
}
