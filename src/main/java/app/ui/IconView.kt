package app.ui

import android.content.Context
import android.widget.FrameLayout
import app.icon.ResourceIconView
import color.ColorValue

/**
 * A named resource icon (see ResourceIconView) drawn inside this frame, so the frame's padding and
 * background surround the glyph. The glyph takes the given color; without one it keeps the icon's
 * own default color.
 */
open class IconView(context: Context) : FrameLayout(context) {

    private val iconView = ResourceIconView(context)

    init {
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var icon: String? = null
        @JvmName("assignIcon") set(value) {
            field = value
            if (value != null) iconView.setIcon(value)
        }

    var color: ColorValue? = null
        @JvmName("assignColor") set(value) {
            field = value
            iconView.setFillColor(value?.value)
        }

    /** The glyph color, or null for the icon's own default. */
    val fillColor: ColorValue? get() = color

    val currentColor: ColorValue? get() = color

    fun setIcon(name: String) {
        icon = name
    }

    fun setColor(color: ColorValue) {
        this.color = color
    }

    /** The same padding on all four sides. */
    fun setPadding(size: Int) {
        setPadding(size, size, size, size)
    }
}
