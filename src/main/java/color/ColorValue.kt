package color

import android.content.Context
import android.content.res.Configuration
import androidx.core.graphics.ColorUtils

/**
 * An ARGB color with an optional dark-theme variant. [value] is always the light color; [getColor]
 * gives the dark one when the context is in night mode and a dark color was given.
 */
class ColorValue @JvmOverloads constructor(@JvmField val value: Int, @JvmField val darkColor: Int? = null) {

    private val light: Int get() = value

    val argb: Int get() = light

    val color: Int get() = light

    val colorInt: Int get() = light

    fun lightColor(): Int = light

    fun getColor(context: Context): Int {
        val night = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        return if (night) darkColor ?: light else light
    }

    fun resolve(context: Context): Int = getColor(context)

    fun raw(context: Context): Int = getColor(context)

    /**
     * Both variants get the given alpha (0..255); the RGB parts stay as they are.
     */
    fun withAlpha(alpha: Int): ColorValue =
        ColorValue(ColorUtils.setAlphaComponent(light, alpha), darkColor?.let { ColorUtils.setAlphaComponent(it, alpha) })

    infix fun alpha(alpha: Int): ColorValue = withAlpha(alpha)
}
