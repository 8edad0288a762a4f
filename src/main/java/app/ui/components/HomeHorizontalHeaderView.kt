/*
 * Builds a home-section header row: an ellipsized title that takes the remaining width, then a
 * "more" label, a 16dp arrow icon and a single-line action label. Kotlin runs the init block and
 * the property initializers in declaration order. So the orientation, gravity and 40dp minimum
 * height are set first, and each view then adds itself to the row in the order it is declared. The
 * arrow points left in RTL layouts and right otherwise, so it points toward the end of the row.
 */
package app.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.ext.isRtl
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import com.velroren.android.entity.model.Home
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import styling.typography

@SuppressLint("ViewConstructor")
class HomeHorizontalHeaderView(
    context: Context,
    val onHeaderActionClickListener: (Home.Item.Horizontal.Header) -> Unit
) : LinearLayout(context) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = AppUtils.dpToPx(40)
    }

    /**
     * The weighted title absorbs the free width and ellipsizes, so the trailing views stay
     * visible.
     */
    val titleView = NatureTextView(context).apply {
        includeFontPadding = false
        setSingleLineEllipsis()
        typography = Typography.M16
        // TextView has no addView, so this call resolves to the enclosing LinearLayout and appends
        // the title to the row.
        addView(this, LinearParams.LinearParamsFactory.weightWrapHeight())
    }

    val moreView = NatureTextView(context).apply {
        includeFontPadding = false
        typography = Typography.M14
        val textColor = AppColors.InputColors.TEAL_FILL
        setTextColorValue(textColor)
        addView(this, LinearParams.LinearParamsFactory.wrapContent())
    }

    val moreIconView = IconView(context).apply {
        val isRtl = context.isRtl()
        val iconId = if (isRtl) "Arrow-Left" else "Arrow-Right"
        setIcon(iconId)
        setColor(AppColors.InputColors.TEAL_FILL)

        val iconSize = AppUtils.dpToPx(16)
        val params = LinearParams(iconSize, iconSize)
        MarginUtils.setMargins(params, AppUtils.dpToPx(4), 0, 0, 0)
        // The outer receiver is named explicitly here. The other views rely on implicit resolution
        // for the same call.
        this@HomeHorizontalHeaderView.addView(this, params)
    }

    val actionButton = NatureTextView(context).apply {
        setSingleLineEllipsis()
        typography = Typography.M14
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        // The action label is added last, so it ends the row.
        addView(this, LinearParams.LinearParamsFactory.wrapContent())
    }
}
