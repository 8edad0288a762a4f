package dimens

import android.content.res.Resources
import kotlin.math.ceil

/**
 * Converts dp to pixels with the screen density, rounding up so a small spacing never becomes 0.
 */
fun dpScaleUp(dp: Int): Int = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()

/** The gap between related rows of a form, in pixels. */
fun spacingMedium(): Int = dpScaleUp(10)

/** The gap between sections and the page edge, in pixels. */
fun spacingLarge(): Int = dpScaleUp(20)

/**
 * The same spacings as members, for the login pages that read them as FileUtils.spacingX().
 */
object FileUtils {
    fun spacingSmall(): Int = dpScaleUp(5)

    fun spacingMedium(): Int = dimens.spacingMedium()

    fun spacingLarge(): Int = dimens.spacingLarge()
}
