package extensions

import android.view.View
import app.ui.ext.setBackgroundColor
import color.ColorValue

fun View.applyBackgroundColor(color: ColorValue) = setBackgroundColor(color)
