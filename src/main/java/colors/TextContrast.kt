package colors

import androidx.core.graphics.ColorUtils
import color.ColorValue

/**
 * Of the two text colors, the one that reads best on this background color: the dark one on a
 * light background (luminance above 0.5), the light one otherwise.
 */
fun Int.mixColor(dark: ColorValue, light: ColorValue): ColorValue =
    if (ColorUtils.calculateLuminance(this) > 0.5) dark else light

fun blendColors(background: Int, dark: ColorValue, light: ColorValue): ColorValue = background.mixColor(dark, light)
