/*
 * IconView that adds a small badge label pinned to its top-right corner. The badge starts out
 * hidden, and callers set its text and make it visible.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.FrameLayoutParams
import drawable.DrawableBuilder
import styling.ViewStyler

@SuppressLint("RtlHardcoded")
open class BadgeView(context: Context) : IconView(context) {
    /**
     * A rounded pill 12dp tall with 4dp horizontal padding. It is a single line with ellipsis, so
     * long text is cut off rather than growing the badge's height.
     */
    val badge: NatureTextView = NatureTextView(context).apply {
        visibility = GONE
        textAlignment = TEXT_ALIGNMENT_CENTER
        background = DrawableBuilder(context)
            .fill(AppColors.ButtonColors.PRIMARY_TEXT)
            .corner(AppUtils.dpToPx(value = 4).toFloat())
            .build()
        setPaddingRelative(
            AppUtils.dpToPx(value = 4),
            0,
            AppUtils.dpToPx(value = 4),
            0
        )
        setTextColorValue(AppColors.ButtonColors.ChipColors.WHITE_FILL)
        ViewStyler.setTypography(this, Typography.R8)
        setSingleLineEllipsis()
    }

    init {
        // Gravity.RIGHT rather than END keeps the badge on the right in right-to-left layouts as
        // well, which is what the RtlHardcoded suppression covers.
        addView(
            badge,
            FrameLayoutParams(
                FrameLayoutParams.WRAP_CONTENT,
                AppUtils.dpToPx(value = 12)
            ).apply { gravity = Gravity.RIGHT or Gravity.TOP }
        )
    }
}
