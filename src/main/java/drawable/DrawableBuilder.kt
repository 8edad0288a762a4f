package drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import color.ColorGradient
import color.ColorValue
import com.velroren.nzcodebase.ui.drawable.DrawableProperties

/**
 * Builds a GradientDrawable (a rectangle, rounded rectangle, pill or oval with a fill or gradient
 * and an optional stroke) from [properties]. Every setter returns the builder, so calls chain or
 * run inside apply; sizes are pixels. The builder can be changed and built again.
 */
class DrawableBuilder(private val context: Context) {

    @JvmField
    val properties = DrawableProperties()

    /** The same object as [properties], under the names some callers use. */
    @JvmField
    val state: DrawableProperties = properties

    @JvmField
    val config: DrawableProperties = properties

    @JvmField
    val shape: DrawableProperties = properties

    @JvmField
    val spec: DrawableProperties = properties

    var fill: ColorValue
        get() = ColorValue(properties.solidColor)
        @JvmName("assignFill") set(value) { properties.solidColor = value.value }

    var fillColor: ColorValue
        get() = ColorValue(properties.solidColor)
        @JvmName("assignFillColor") set(value) { properties.solidColor = value.value }

    var solidColor: ColorValue
        get() = ColorValue(properties.solidColor)
        @JvmName("assignSolidColor") set(value) { properties.solidColor = value.value }

    var strokeColor: ColorValue
        get() = ColorValue(properties.strokeColor)
        @JvmName("assignStrokeColor") set(value) { properties.strokeColor = value.value }

    var strokeWidth: Int
        get() = properties.strokeWidth
        @JvmName("assignStrokeWidth") set(value) { properties.strokeWidth = value }

    /** The outline's color, under the name the address chips use. */
    var textColor: ColorValue
        get() = ColorValue(properties.strokeColor)
        @JvmName("assignTextColor") set(value) { properties.strokeColor = value.value }

    var cornerRadius: Int
        get() = properties.cornerRadius
        @JvmName("assignCornerRadius") set(value) { properties.cornerRadius = value }

    // Fill

    fun fill(color: ColorValue): DrawableBuilder = fill(color.value)

    fun fill(color: Int): DrawableBuilder = apply { properties.solidColor = color }

    fun setFill(color: ColorValue): DrawableBuilder = fill(color)

    fun fillColor(color: ColorValue): DrawableBuilder = fill(color)

    fun fillColor(color: Int): DrawableBuilder = fill(color)

    fun setFillColor(color: ColorValue): DrawableBuilder = fill(color)

    fun solidColor(color: ColorValue): DrawableBuilder = fill(color)

    fun setSolidColor(color: ColorValue): DrawableBuilder = fill(color)

    fun setColor(color: ColorValue): DrawableBuilder = fill(color)

    fun setColor(color: Int): DrawableBuilder = fill(color)

    fun setBackgroundColor(color: ColorValue): DrawableBuilder = fill(color)

    /** Draws with the two colors of [gradient] instead of the fill. */
    fun gradient(gradient: ColorGradient): DrawableBuilder = apply {
        properties.useGradient = true
        properties.startColor = gradient.startColor.value
        properties.endColor = gradient.endColor.value
    }

    fun gradientColors(gradient: ColorGradient): DrawableBuilder = gradient(gradient)

    // Stroke

    /** A stroke color with no width yet draws a 1dp outline. */
    fun strokeColor(color: ColorValue): DrawableBuilder = apply {
        properties.strokeColor = color.value
        if (properties.strokeWidth == 0) properties.strokeWidth = dp(1)
    }

    fun setStrokeColor(color: ColorValue): DrawableBuilder = strokeColor(color)

    fun setStroke(color: ColorValue): DrawableBuilder = strokeColor(color)

    fun borderColor(color: ColorValue): DrawableBuilder = strokeColor(color)

    /** Sets the stroke color, and the width when one is given. */
    @JvmOverloads
    fun stroke(color: ColorValue, width: Int = properties.strokeWidth): DrawableBuilder = apply {
        properties.strokeColor = color.value
        properties.strokeWidth = width
    }

    fun strokeWidth(width: Int): DrawableBuilder = apply { properties.strokeWidth = width }

    /** Sets the stroke width and color, width first. */
    fun stroke(width: Int, color: ColorValue): DrawableBuilder = stroke(color, width)

    fun setStrokeWidth(width: Int): DrawableBuilder = strokeWidth(width)

    fun setBorderWidth(width: Int): DrawableBuilder = strokeWidth(width)

    fun borderWidth(width: Int): DrawableBuilder = strokeWidth(width)

    fun outlineWidth(width: Int): DrawableBuilder = strokeWidth(width)

    fun strokeSizePx(width: Int): DrawableBuilder = strokeWidth(width)

    /** A 1dp stroke; a stroke color of none yet falls back to a faint black. */
    fun strokeDefault(): DrawableBuilder = apply {
        properties.strokeWidth = dp(1)
        if (properties.strokeColor == 0) properties.strokeColor = DEFAULT_STROKE_COLOR
    }

    fun clearStroke(): DrawableBuilder = apply {
        properties.strokeWidth = 0
        properties.strokeColor = 0
    }

    fun noBorder(): DrawableBuilder = clearStroke()

    /** A filled shape with no outline. */
    fun solid(): DrawableBuilder = clearStroke()

    fun solid(color: ColorValue): DrawableBuilder = fill(color)

    // Shape and corners

    /** Rounds a rectangle's corners; an oval stays an oval. */
    fun cornerRadius(radius: Int): DrawableBuilder = apply {
        properties.cornerRadius = radius
    }

    fun setCornerRadius(radius: Int): DrawableBuilder = cornerRadius(radius)

    fun setRadius(radius: Int): DrawableBuilder = cornerRadius(radius)

    fun radius(radius: Int): DrawableBuilder = cornerRadius(radius)

    fun cornerRadiusPx(radius: Int): DrawableBuilder = cornerRadius(radius)

    fun corner(radius: Float): DrawableBuilder = cornerRadius(radius.toInt())

    fun rectangle(): DrawableBuilder = apply { properties.shape = GradientDrawable.RECTANGLE }

    /**
     * Ends rounded by half the height (a circle on a square view): GradientDrawable limits a
     * radius to half the smaller side, so a very large one gives a pill.
     */
    fun capsule(): DrawableBuilder = cornerRadius(PILL_RADIUS)

    fun rounded(): DrawableBuilder = capsule()

    fun setRounded(): DrawableBuilder = capsule()

    fun roundCorners(): DrawableBuilder = capsule()

    fun setPillShape(): DrawableBuilder = capsule()

    fun setRoundRect(): DrawableBuilder = capsule()

    /** The default shape: a pill. */
    fun shape(): DrawableBuilder = capsule()

    fun applyShape(): DrawableBuilder = capsule()

    fun setDefaults(): DrawableBuilder = capsule()

    fun applyDefaults(): DrawableBuilder = capsule()

    fun oval(): DrawableBuilder = apply { properties.shape = GradientDrawable.OVAL }

    fun circle(): DrawableBuilder = oval()

    fun setCircle(): DrawableBuilder = oval()

    /** Puts every property back to its default. */
    fun reset(): DrawableBuilder = apply {
        val defaults = DrawableProperties()
        properties.shape = defaults.shape
        properties.solidColor = defaults.solidColor
        properties.strokeWidth = defaults.strokeWidth
        properties.strokeColor = defaults.strokeColor
        properties.dashWidth = defaults.dashWidth
        properties.dashGap = defaults.dashGap
        properties.cornerRadius = defaults.cornerRadius
        properties.topLeftRadius = defaults.topLeftRadius
        properties.topRightRadius = defaults.topRightRadius
        properties.bottomRightRadius = defaults.bottomRightRadius
        properties.bottomLeftRadius = defaults.bottomLeftRadius
        properties.useGradient = defaults.useGradient
        properties.gradientType = defaults.gradientType
        properties.angle = defaults.angle
        properties.startColor = defaults.startColor
        properties.endColor = defaults.endColor
        properties.leftPadding = defaults.leftPadding
        properties.topPadding = defaults.topPadding
        properties.rightPadding = defaults.rightPadding
        properties.bottomPadding = defaults.bottomPadding
    }

    // Build

    fun build(): Drawable {
        val p = properties
        val drawable = GradientDrawable()
        drawable.shape = p.shape
        if (p.useGradient) {
            drawable.colors = intArrayOf(p.startColor, p.endColor)
            drawable.gradientType = p.gradientType
            drawable.orientation = orientation(p.angle)
        } else {
            drawable.setColor(p.solidColor)
        }
        if (p.strokeWidth > 0) {
            drawable.setStroke(p.strokeWidth, p.strokeColor, p.dashWidth.toFloat(), p.dashGap.toFloat())
        }
        if (p.hasCornerRadii) {
            val tl = radiusOf(p.topLeftRadius)
            val tr = radiusOf(p.topRightRadius)
            val br = radiusOf(p.bottomRightRadius)
            val bl = radiusOf(p.bottomLeftRadius)
            drawable.cornerRadii = floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
        } else if (p.cornerRadius > 0) {
            drawable.cornerRadius = p.cornerRadius.toFloat()
        }
        if (Build.VERSION.SDK_INT >= 29 &&
            (p.leftPadding != 0 || p.topPadding != 0 || p.rightPadding != 0 || p.bottomPadding != 0)
        ) {
            drawable.setPadding(p.leftPadding, p.topPadding, p.rightPadding, p.bottomPadding)
        }
        return drawable
    }

    fun buildDrawable(): Drawable = build()

    private fun radiusOf(corner: Int): Float = (if (corner >= 0) corner else properties.cornerRadius).toFloat()

    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density).toInt()

    private fun orientation(angle: Int): GradientDrawable.Orientation =
        when (((angle % 360) + 360) % 360) {
            45 -> GradientDrawable.Orientation.BL_TR
            90 -> GradientDrawable.Orientation.BOTTOM_TOP
            135 -> GradientDrawable.Orientation.BR_TL
            180 -> GradientDrawable.Orientation.RIGHT_LEFT
            225 -> GradientDrawable.Orientation.TR_BL
            270 -> GradientDrawable.Orientation.TOP_BOTTOM
            315 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }

    private companion object {
        const val PILL_RADIUS = 10_000
        const val DEFAULT_STROKE_COLOR = 0x1F000000
    }
}
