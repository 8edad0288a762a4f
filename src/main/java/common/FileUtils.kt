package common

import android.view.View
import app.ui.ext.setBackgroundColor
import color.ColorValue

object FileUtils {
    /** Fills the view's background with the colour (its dark form in dark mode, see ColorValue). */
    fun setDarkColor(view: View, color: ColorValue) = view.setBackgroundColor(color)
}
