/*
 * Reacts to app bar scrolling by shrinking the chip row's corner radius and the scroll container's
 * side and bottom padding as the bar collapses, and by blending the container's background between
 * two colors. Every value scales with one expanded fraction computed from the offset.
 */
package app.ui.packagedetail

import android.content.Context
import android.graphics.drawable.GradientDrawable
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class AppBarOffsetListener(
    val owner: SubscriptionDetailView,
    val context: Context
) : OnOffsetChangedListener {

    override fun onOffsetChanged(barLayout: AppBarLayout, verticalOffset: Int) {
        val scrollRange = barLayout.totalScrollRange
        val totalScrollRange = scrollRange.toFloat()
        // 1 when fully expanded and 0 when collapsed: with a 200px range and an offset of -50,
        // 50/200 = 0.25, giving 0.75.
        val collapseProgress = 1f - min(abs(verticalOffset), scrollRange).toFloat() / totalScrollRange

        val horizontalPadding = (collapseProgress * AppUtils.dpToPx(20)).toInt()
        val bottomPadding = (collapseProgress * AppUtils.dpToPx(16)).toInt()
        val cornerRadius = collapseProgress * AppUtils.dpToPx(12)

        val chipAlpha = owner.colorEvaluator.evaluate(
            collapseProgress,
            AppColors.InputColors.LIGHT_GRAY_FILL.color,
            AppColors.GradientBackgrounds.BACKGROUND_FILL.color
        )

        (owner.chipRow.background as GradientDrawable).cornerRadius = cornerRadius
        owner.scrollContainer.setBackgroundColor(chipAlpha as Int)
        // Bottom padding never drops below 1dp, even when the bar is fully collapsed and the side
        // paddings reach 0.
        owner.scrollContainer.setPadding(
            horizontalPadding,
            0,
            horizontalPadding,
            max(bottomPadding, AppUtils.dpToPx(1))
        )
    }
}
