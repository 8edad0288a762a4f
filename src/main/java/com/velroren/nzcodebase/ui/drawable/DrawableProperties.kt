package com.velroren.nzcodebase.ui.drawable

import android.graphics.drawable.GradientDrawable

/**
 * Everything a DrawableBuilder draws. Colors are ARGB ints and sizes are pixels. A corner radius
 * of -1 means the single [cornerRadius] is used for all four corners.
 */
class DrawableProperties {
    @JvmField var shape: Int = GradientDrawable.RECTANGLE
    @JvmField var solidColor: Int = 0
    @JvmField var strokeWidth: Int = 0
    @JvmField var strokeColor: Int = 0
    @JvmField var dashWidth: Int = 0
    @JvmField var dashGap: Int = 0
    @JvmField var cornerRadius: Int = 0
    @JvmField var topLeftRadius: Int = -1
    @JvmField var topRightRadius: Int = -1
    @JvmField var bottomRightRadius: Int = -1
    @JvmField var bottomLeftRadius: Int = -1
    @JvmField var useGradient: Boolean = false
    /** GradientDrawable.LINEAR_GRADIENT (0), RADIAL_GRADIENT (1) or SWEEP_GRADIENT (2). */
    @JvmField var gradientType: Int = GradientDrawable.LINEAR_GRADIENT
    /** Degrees, a multiple of 45; 0 runs left to right and 90 bottom to top. */
    @JvmField var angle: Int = 0
    @JvmField var startColor: Int = 0
    @JvmField var endColor: Int = 0
    @JvmField var leftPadding: Int = 0
    @JvmField var topPadding: Int = 0
    @JvmField var rightPadding: Int = 0
    @JvmField var bottomPadding: Int = 0

    /** The fill, under the name some callers use. */
    var fillColor: Int
        get() = solidColor
        set(value) { solidColor = value }

    val hasCornerRadii: Boolean
        get() = topLeftRadius >= 0 || topRightRadius >= 0 || bottomRightRadius >= 0 || bottomLeftRadius >= 0
}
