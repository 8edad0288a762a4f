/*
 * Checkout summary section that renders name/value rows as horizontal pairs under a Summary title,
 * rebuilding them on every setRows call.
 */
package app.checkout

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.localization2.OrderStrings
import app.ui.ext.setTextColorValue
import app.ui2.MarginUtils
import com.velroren.android.entity.model.NameValue
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import styling.ViewStyler

open class SummarySection(
    ctx: Context,
) : BaseSection(ctx) {

    override val title: String?
        get() = OrderStrings.getString("summary", "Summary")


    fun setRows(rows: List<NameValue>) {
        // Previous rows are removed, so repeated calls replace rows rather than stacking them.
        container.removeAllViews()
        // Hidden rows are dropped before layout. Bold rows use B12 with the name in TAB_FILL,
        // other rows use R12 with the name in TAB_ACTIVE, and the value is TAB_FILL either way.
        rows.filter { !it.hide }.forEach { model ->
            val typography = if (model.bold) Typography.B12 else Typography.R12
            val nameColor = if (model.bold) AppColors.TabColors.TAB_FILL else AppColors.TabColors.TAB_ACTIVE
            // Each row is separated from the next by a 3dp bottom margin.
            container.addView(
                LinearLayout(container.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    // The per-row typography and color overwrite createCaption's defaults. The
                    // weighted name takes the leftover width, which pushes the wrap-content value
                    // to the end of the row.
                    addView(
                        createCaption().apply {
                            ViewStyler.styleText(this, typography)
                            setTextColorValue(nameColor)
                            text = model.name
                        },
                        LinearParams.weightWrapHeight()
                    )
                    addView(
                        createCaption().apply {
                            ViewStyler.styleText(this, typography)
                            setTextColorValue(AppColors.TabColors.TAB_FILL)
                            text = model.value
                        },
                        LinearParams.wrapContent()
                    )
                },
                LinearParams.matchWidthWrapHeight().apply { MarginUtils.setMargins(this, 0, 0, 0, AppUtils.dpToPx(3)) })
        }
    }
}
