package app.ui.ext

import android.view.View
import color.ColorValue

fun View.setBackgroundColor(color: ColorValue) = setBackgroundColor(color.value)
