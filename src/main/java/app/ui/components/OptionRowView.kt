/*
 * Lays out a selectable option row: an image view, a single-line title that takes the remaining
 * width, and a trailing single-line subtitle. The row has 20dp horizontal padding and a 48dp
 * minimum height. setSelected replaces the whole background on each call: a selected row gets a
 * 2dp deep-teal outline, and an unselected row gets a 1dp light-gray outline. Both outlines use
 * 8dp corners.
 */
package app.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.ui.NatureTextView
import app.ui.RoundedImageView
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import styling.typography
import org.koin.core.component.KoinComponent

@SuppressLint("ViewConstructor")
class OptionRowView(
    context: Context,
    val hasIcon: Boolean
) : LinearLayout(context), KoinComponent {

    val iconView: RoundedImageView
    val titleView: NatureTextView
    val subtitleView: NatureTextView

    init {
        val sideMargin = AppUtils.dpToPx(20)
        val iconSize = AppUtils.dpToPx(24)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = AppUtils.dpToPx(48)
        // Relative padding keeps the 20dp inset on the start and end sides in both LTR and RTL.
        setPaddingRelative(sideMargin, 0, sideMargin, 0)

        iconView = RoundedImageView(context, (iconSize / 2).toFloat()).apply {
            id = View.generateViewId()
            isSaveEnabled = false
        }
        // The image is a fixed 24dp square, whatever image is loaded into it.
        addView(iconView, LinearParams(iconSize, iconSize))

        titleView = NatureTextView(context).apply {
            includeFontPadding = false
            typography = Typography.R14
            setSingleLineEllipsis()
        }
        // The weight makes the title fill the space between image and subtitle, so a long title is
        // ellipsized instead of pushing the subtitle out.
        val titleParams = LinearParams.LinearParamsFactory.weightWrapHeight()
        // The same 20dp / 2 = 10dp gap is applied before the title and before the subtitle.
        MarginUtils.setMargins(titleParams, AppUtils.dpToPx(20) / 2, 0, 0, 0)
        addView(titleView, titleParams)

        subtitleView = NatureTextView(context).apply {
            includeFontPadding = false
            typography = Typography.R14
            // The subtitle uses the secondary TAB_ACTIVE color, while the title keeps its default
            // color.
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            setSingleLineEllipsis()
        }
        val subtitleParams = LinearParams.LinearParamsFactory.wrapContent()
        MarginUtils.setMargins(subtitleParams, AppUtils.dpToPx(20) / 2, 0, 0, 0)
        addView(subtitleView, subtitleParams)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        // A new drawable is built on every call. Only the stroke width and color depend on the
        // selected flag; the corner radius is the same in both branches.
        val background = DrawableBuilder(context).apply {
            if (selected) {
                strokeWidth = AppUtils.dpToPx(2)
                strokeColor = AppColors.InputColors.DEEP_TEAL_FILL
                cornerRadius = AppUtils.dpToPx(8)
            } else {
                strokeWidth = AppUtils.dpToPx(1)
                strokeColor = AppColors.InputColors.LIGHT_GRAY_FILL
                cornerRadius = AppUtils.dpToPx(8)
            }
        }.build()

        setBackground(background)
    }
}
