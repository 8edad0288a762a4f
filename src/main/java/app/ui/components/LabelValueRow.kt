/*
 * Shows a one-line label that fills the width on the start side and a value text at the end of a
 * 48 dp minimum height row with a toggle-style unselected background. Callers fill both through
 * the public labelView and valueView fields.
 */
package app.ui.components

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.ui.NatureTextView
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.localization2.AppColors
import units.dpToPx
import com.velroren.android.ui.view.BaseButton.SecondaryButton.SecondaryToggleButton.ToggleBackgrounds
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams.LinearParamsFactory
import styling.applyTypography
import app.ui2.MarginUtils

/**
 * A horizontal row containing a label on the start and value text on the end.
 */
class LabelValueRow(context: Context) : LinearLayout(context) {
    val labelView: NatureTextView
    val valueView: NatureTextView

    init {
        val padding = dpToPx(20)

        orientation = HORIZONTAL
        minimumHeight = dpToPx(48)
        background = ToggleBackgrounds.createUnselectedBackground(context)

        gravity = Gravity.CENTER_VERTICAL

        setPaddingRelative(padding, 0, padding, 0)

        // The label ellipsizes on one line and takes the remaining width by weight, so a long
        // label is cut off first.
        labelView = NatureTextView(context).also {
            it.applyTypography(Typography.R14)
            it.setSingleLineEllipsis()
        }

        addView(labelView, LinearParamsFactory.weightWrapHeight())

        valueView = NatureTextView(context).also {
            it.setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }

        // The value wraps its content and is kept 20 dp from the label by its start margin, the
        // same as the row's side padding.
        addView(valueView, LinearParamsFactory.wrapContent().apply {
            MarginUtils.setMargins(this, padding, 0, 0, 0)
        })

    }
}
