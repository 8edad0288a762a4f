package app.ui.row

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import app.coroutines.internal.AppUtils
import app.ui.IconTextView
import app.ui.NatureTextView
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams

/**
 * A section of the subscription checkout: a summary text with a badge at its end on the first
 * line, and below them a container for the section's rows (the package's skus).
 */
class SectionRowView(context: Context) : LinearLayout(context) {

    val summaryText = NatureTextView(context)

    /** The badge's colour is set on its rounded background, which is a GradientDrawable. */
    val badgeView = IconTextView(context).apply {
        background = GradientDrawable().apply { cornerRadius = AppUtils.dpToPx(4).toFloat() }
        setPadding(AppUtils.dpToPx(6))
        setIconSize(AppUtils.dpToPx(14))
        setIconMargin(AppUtils.dpToPx(4))
        setTextTypography(Typography.M12)
        visibility = GONE
    }

    val skuContainer = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        val header = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(AppUtils.dpToPx(20), 0, AppUtils.dpToPx(20), 0)
            addView(summaryText, LinearParams.LinearParamsFactory.weightWrapHeight())
            addView(badgeView, LinearParams.LinearParamsFactory.wrapContent())
        }
        addView(header, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
        addView(skuContainer, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
    }
}
