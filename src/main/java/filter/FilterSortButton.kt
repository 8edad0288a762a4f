package filter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.localization2.AppColors
import app.localization2.FilterAndSortStrings
import app.ui.NatureTextView
import com.velroren.android.ui.view.Typography
import drawable.DrawableBuilder
import styling.applyTypography
import units.dpToPx

/**
 * The row under a product list's action bar: a sort button whose text names the current sort, and
 * a filter button that opens the filter dialog. [filterButton] is the mark on the filter button
 * that the list shows while filters are applied.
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

    val filterButton = View(context).apply {
        background = DrawableBuilder(context).oval().fill(AppColors.SnackbarColors.DEEP_GREEN_TEXT).build()
        visibility = View.GONE
    }

    init {
        orientation = HORIZONTAL
        addView(sortButton, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        val filter = FrameLayout(context).apply {
            setOnClickListener { onFilterClick() }
            addView(NatureTextView(context).apply {
                applyTypography(Typography.M12)
                gravity = Gravity.CENTER
                text = FilterAndSortStrings.getString("filter", "Filter")
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
            addView(filterButton, FrameLayout.LayoutParams(6.dpToPx(), 6.dpToPx(), Gravity.CENTER).apply { marginStart = 40.dpToPx() })
        }
        addView(filter, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }
}
