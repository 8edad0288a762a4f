package views

import android.view.View
import app.view.setBackground
import color.ColorValue

/** Fills the view's background with the colour, as [setBackground] does. */
fun View.applyBackground(background: ColorValue) = setBackground(background)
