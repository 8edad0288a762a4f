package dimension

import units.dpToPx

/** Density-independent pixels to pixels, as [units.dpToPx] does. */
object Dimensions {
    fun dp(value: Int): Int = dpToPx(value)
}
