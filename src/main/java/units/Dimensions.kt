@file:JvmName("Dimensions")

package units

import android.content.res.Resources

/**
 * Density-independent pixels to pixels with the system density, truncated like
 * AppUtils.dpToPx: 10dp at density 2.625 gives 26px.
 */
fun dpToPx(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)

val Int.dpToPx: Int
    get() = dpToPx(this)

@JvmName("intDp")
fun Int.dp(): Int = dpToPx(this)

val Int.dp: Int
    get() = dpToPx(this)

/** Float dp to pixels, not truncated. */
fun Float.toPx(): Float = this * Resources.getSystem().displayMetrics.density
