package spans

import androidx.recyclerview.widget.GridLayoutManager
import com.velroren.android.ui.screen.subscription.list.PackageListView

/**
 * Spans of the package grid: the header (the first item) and the load state footer (after the
 * packages) take a whole row of cols, each package one column.
 */
class PackageSpanSizeLookup(private val view: PackageListView, private val cols: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (position == 0 || position >= view.controller.itemCount) cols else 1
}
