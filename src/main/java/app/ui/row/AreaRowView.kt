/*
 * Builds one horizontal row with a single-line title, a value view, and an edit icon with a label
 * at the end; title and value are read and set through their two text views.
 */
package app.ui.row

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.localization2.AppColors
import app.localization2.SharedStrings
import app.ui.IconTextView
import app.ui.NatureTextView
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import styling.setTypography
import app.coroutines.internal.AppUtils
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams

class AreaRowView(context: Context) : LinearLayout(context) {

    val titleTextView: NatureTextView
    val valueTextView: NatureTextView

    val title: CharSequence
        get() = titleTextView.text

    fun setTitle(value: CharSequence) {
        titleTextView.text = value
    }

    val value: CharSequence
        get() = valueTextView.text

    fun setValue(value: CharSequence) {
        valueTextView.text = value
    }

    init {
        // Long titles stay on one line and end in an ellipsis.
        titleTextView = NatureTextView(context).apply {
            includeFontPadding = false
            setTypography(Typography.R14)
            setSingleLineEllipsis()
        }
        valueTextView = NatureTextView(context).apply {
            includeFontPadding = false
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }

        val editIconView = IconTextView(context).apply {
            setIcon("Edit")
            setIconColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
            // The label is looked up in SharedStrings under the "edit" key, with "Edit" passed
            // alongside it.
            text = SharedStrings.getString("edit", "Edit")
            setTextColor(AppColors.TabColors.TAB_DEEP_GREEN)
            setTextTypography(Typography.M14);
            iconSize = AppUtils.dpToPx(20)
            iconMargin = AppUtils.dpToPx(8)
        }

        // Sizes are given in dp and converted to pixels: at least 40dp tall, 20dp padding left and
        // right, children centred vertically.
        minimumHeight = AppUtils.dpToPx(40)
        gravity = Gravity.CENTER_VERTICAL
        setPadding(AppUtils.dpToPx(20), 0, AppUtils.dpToPx(20), 0)

        this.addView(
            titleTextView,
            LinearParams.LinearParamsFactory.wrapContent()
        )
        // The value view sits between the title and the edit icon and is the only child added with
        // weighted params.
        this.addView(
            valueTextView,
            LinearParams.LinearParamsFactory.weightWrapHeight()
        )
        this.addView(
            editIconView,
            LinearParams.LinearParamsFactory.wrapContent()
        )
    }
}
