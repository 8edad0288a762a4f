/*
 * Item offsets for the home screen list, chosen by the view type at each position in
 * HomeRecyclerAdapter; full-width rows get negative side insets, while list and tile rows get
 * positive half-spacing margins.
 */
package app.ui.listener

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.ui.screen.navigator.sub.HomeRecyclerAdapter
import com.velroren.android.ui.screen.navigator.sub.HomeRecyclerAdapter.Companion.ViewType

class SwitchSpacingDecoration(private val spacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Any other adapter, or none, leaves the offsets untouched.
        if (parent.adapter == null || parent.adapter !is HomeRecyclerAdapter) return

        when (ViewType.from((parent.adapter as HomeRecyclerAdapter).getItemViewType(position))) {
            ViewType.HEADER,
            ViewType.UPDATE_BANNER,
            ViewType.SUGGESTION,
            ViewType.SLIDER, ViewType.CONTACT_US,
            ViewType.PRODUCT_LIST -> {
                // Negative insets widen the item by spacing/2 past each side; with spacing 16 that
                // is -8 left and right and 8 below.
                outRect.right = -spacing / 2
                outRect.left = -spacing / 2
                outRect.bottom = spacing / 2
            }

            ViewType.CATEGORY_LIST -> {
                outRect.apply {
                    top = spacing / 2
                    left = spacing / 2
                    right = spacing / 2
                    bottom = spacing / 2
                }
            }

            // Category and brand tiles get side margins only, with no vertical gap.
            ViewType.CATEGORY -> {
                outRect.apply {
                    left = spacing / 2
                    right = spacing / 2
                }
            }

            ViewType.BRAND -> {
                outRect.apply {
                    left = spacing / 2
                    right = spacing / 2
                }
            }

            // These rows get side and bottom margins but no top, unlike CATEGORY_LIST.
            ViewType.ICON_LIST,
            ViewType.BRAND_LIST,
            ViewType.SHORTCUT_LIST -> {
                outRect.apply {
                    left = spacing / 2
                    right = spacing / 2
                    bottom = spacing / 2
                }
            }

            else -> Unit
        }
    }
}
