package app.view

import android.view.View
import app.ui.ext.setBackgroundColor
import color.ColorValue

/** Fills the view's background with the colour. */
fun View.setBackground(color: ColorValue) = setBackgroundColor(color)
