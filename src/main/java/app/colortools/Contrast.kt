package app.colortools

import androidx.core.graphics.ColorUtils
import color.ColorValue

/** Of the two colours, the one that stands out more on the background (the higher contrast ratio). */
fun pickContrastColor(background: Int, first: ColorValue, second: ColorValue): ColorValue {
    val opaque = ColorUtils.setAlphaComponent(background, 255)
    return if (ColorUtils.calculateContrast(first.value or 0xFF000000.toInt(), opaque) >=
        ColorUtils.calculateContrast(second.value or 0xFF000000.toInt(), opaque)
    ) first else second
}
