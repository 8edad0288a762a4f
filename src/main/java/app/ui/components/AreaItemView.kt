/*
 * Builds a horizontal row for one Area: a weighted name label, followed by a 20dp check icon that
 * is shown only while the row is selected. bind sets the localized name and indents the row by the
 * area's level. setSelected toggles the icon and swaps the label's typography and color. The
 * nested subclass adds an expand icon after the check icon, starts the label in M14 with the
 * TAB_FILL color, and rotates the icon from the area's collapsed flag on each bind.
 */
package app.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.ui.ExpandIcon
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import com.velroren.android.entity.model.Area
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import styling.typography

@SuppressLint("ViewConstructor")
open class AreaItemView(context: Context) : LinearLayout(context) {

    /**
     * One indentation step per area level.
     */
    protected val indentStep = AppUtils.dpToPx(20)
    val nameTextView: NatureTextView
    protected val checkIcon: IconView

    init {
        orientation = HORIZONTAL
        minimumHeight = AppUtils.dpToPx(56)
        gravity = Gravity.CENTER_VERTICAL

        nameTextView = NatureTextView(context).apply {
            typography = Typography.R14
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }
        // The weighted label takes all the width not used by the trailing icons, so those icons
        // stay at the end.
        addView(nameTextView, LinearParams.LinearParamsFactory.weightWrapHeight())

        checkIcon = IconView(context).apply {
            setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
            setIcon("Check-Square")
            setClickable(false)
            // Starts hidden, so it takes no space until a selected row shows it. It is not
            // clickable, so it does not handle touches itself.
            setVisibility(View.GONE)
        }
        val checkSize = AppUtils.dpToPx(20)
        val checkParams = LinearParams(checkSize, checkSize)
        // Only the end margin is set, to 20dp / 2 = 10dp.
        MarginUtils.setMargins(checkParams, 0, 0, AppUtils.dpToPx(20) / 2, 0)
        addView(checkIcon, checkParams)
    }

    open fun bind(area: Area) {
        nameTextView.text = area.name.localized
        // Level 0 still gets one step of start padding. For example, level 2 gives (2 + 1) × 20dp
        // = 60dp; the padding is relative, so it flips in RTL.
        setPaddingRelative((area.level + 1) * indentStep, 0, 0, 0)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        checkIcon.setVisibility(if (selected) VISIBLE else GONE)
        nameTextView.apply {
            if (selected) {
                typography = Typography.M14
                setTextColorValue(AppColors.TabColors.TAB_DEEP_GREEN)
            } else {
                // Deselecting restores exactly the look set in init, R14 with TAB_ACTIVE.
                typography = Typography.R14
                setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
            }
        }
    }

    class CheckableAreaItemView(context: Context) : AreaItemView(context) {

        val checkBox: ExpandIcon

        init {
            // The subclass init runs after the parent's, so this style replaces the parent's. A
            // later setSelected call still overwrites it with the parent's selected or unselected
            // style.
            nameTextView.apply {
                setTextColorValue(AppColors.TabColors.TAB_FILL)
                typography = Typography.M14
            }
            checkBox = ExpandIcon(context).apply {
                setClickable(false)
            }
            val iconSize = AppUtils.dpToPx(20)
            val iconParams = LinearParams(iconSize, iconSize)
            MarginUtils.setMargins(iconParams, 0, 0, AppUtils.dpToPx(20) / 2, 0)
            // Added after the check icon, so it sits at the end of the row.
            addView(checkBox, iconParams)
        }

        override fun bind(area: Area) {
            super.bind(area)
            // Expanded areas (not collapsed) get the rotated icon. Because this runs on every
            // bind, the icon follows the area that is currently bound.
            checkBox.rotateIcon(!area.isCollapsed, false)
        }
    }
}
