package app.view

import android.view.View
import color.ColorValue

/** Fills the view's background with the color. */
fun View.setBackground(color: ColorValue) = setBackgroundColor(color.value)
