package layout

import android.view.ViewGroup

/**
 * Sets the given margins in pixels; a side that is not given keeps its current margin.
 */
fun ViewGroup.MarginLayoutParams.setMarginValues(
    left: Int = leftMargin,
    top: Int = topMargin,
    right: Int = rightMargin,
    bottom: Int = bottomMargin,
) {
    setMargins(left, top, right, bottom)
}
