package filter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.localization2.FilterAndSortStrings
import app.ui.NatureTextView
import com.velroren.android.ui.view.Typography
import styling.applyTypography

/**
 * The row under a product list's action bar: a sort button whose text names the current sort, and
 * a filter button that is hidden when the list offers no filters.
 */
@SuppressLint("ViewConstructor")
class FilterSortButton(
    context: Context,
    onSortClick: () -> Unit,
    onFilterClick: () -> Unit,
) : LinearLayout(context) {

    val sortButton = NatureTextView(context).apply {
        applyTypography(Typography.M12)
        gravity = Gravity.CENTER
        setOnClickListener { onSortClick() }
    }

    val filterButton = NatureTextView(context).apply {
        applyTypography(Typography.M12)
        gravity = Gravity.CENTER
        text = FilterAndSortStrings.getString("filter", "Filter")
        setOnClickListener { onFilterClick() }
    }

    init {
        orientation = HORIZONTAL
        addView(sortButton, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(filterButton, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }
}
