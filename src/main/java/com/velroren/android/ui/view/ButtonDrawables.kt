package com.velroren.android.ui.view

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * The backgrounds a [ButtonContainerView]'s button switches between: the solid fill its
 * SecondaryButton starts with (Primary), and the outlined toggle look of a step that is still open.
 */
object ButtonDrawables {

    object Primary {
        fun create(context: Context): Drawable =
            BaseButton.SecondaryButton.SecondaryButtonBackground.createBackground(context)

        object SecondaryToggle {
            fun create(context: Context): Drawable =
                BaseButton.SecondaryButton.SecondaryToggleButton.ToggleBackgrounds.createUnselectedBackground(context)
        }
    }
}
