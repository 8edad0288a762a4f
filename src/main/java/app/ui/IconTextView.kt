package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.LinearLayout
import app.ui.ext.setTextColorValue
import color.ColorValue
import com.velroren.android.ui.view.Typography
import styling.applyTypography

/**
 * An icon followed by a text on one row, centered vertically. The icon is [iconSize] square with
 * [iconMargin] between it and the text; without an icon name only the text shows.
 */
open class IconTextView(context: Context) : LinearLayout(context) {

    val iconView = IconView(context)
    val textView = NatureTextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        iconView.visibility = GONE
        addView(iconView, LayoutParams(DEFAULT_ICON_SIZE, DEFAULT_ICON_SIZE))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    var text: CharSequence?
        get() = textView.text
        @JvmName("assignText") set(value) {
            textView.text = value
        }

    var icon: String? = null
        @JvmName("assignIcon") set(value) {
            field = value
            iconView.visibility = if (value == null) GONE else VISIBLE
            if (value != null) iconView.setIcon(value)
        }

    var iconColor: ColorValue? = null
        @JvmName("assignIconColor") set(value) {
            field = value
            iconView.color = value
        }

    var iconSize: Int = DEFAULT_ICON_SIZE
        @JvmName("assignIconSize") set(value) {
            field = value
            iconView.layoutParams = (iconView.layoutParams as LayoutParams).also {
                it.width = value
                it.height = value
            }
        }

    var iconMargin: Int = 0
        @JvmName("assignIconMargin") set(value) {
            field = value
            iconView.layoutParams = (iconView.layoutParams as LayoutParams).also { it.marginEnd = value }
        }

    var textTypography: Typography? = null
        @JvmName("assignTextTypography") set(value) {
            field = value
            if (value != null) textView.applyTypography(value)
        }

    fun setText(text: CharSequence?) {
        this.text = text
    }

    fun setIcon(name: String) {
        icon = name
    }

    /** The same padding on every side. */
    fun setPadding(size: Int) = setPadding(size, size, size, size)

    fun setIconColor(color: Int) = setIconColor(ColorValue(color))

    fun setTextColor(color: Int) = setTextColor(ColorValue(color))

    fun setIconColor(color: ColorValue) {
        iconColor = color
    }

    fun setIconSize(size: Int) {
        iconSize = size
    }

    fun setIconMargin(margin: Int) {
        iconMargin = margin
    }

    fun setTextTypography(typography: Typography) {
        textTypography = typography
    }

    fun setTextColor(color: ColorValue) {
        textView.setTextColorValue(color)
    }

    /** Space between the icon's background and its glyph. */
    fun setIconPadding(padding: Int) {
        iconView.setPadding(padding)
    }

    fun setIconBackground(background: Drawable?) {
        iconView.background = background
    }

    private companion object {
        val DEFAULT_ICON_SIZE = units.dpToPx(20)
    }
}
