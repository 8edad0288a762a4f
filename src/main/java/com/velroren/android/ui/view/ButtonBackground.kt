package com.velroren.android.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import drawable.DrawableBuilder

/**
 * Button backgrounds for views that are not buttons themselves; each kind draws as the BaseButton
 * of the same name.
 */
object ButtonBackground {
    object Primary {
        fun create(context: Context): Drawable = DrawableBuilder(context).apply {
            cornerRadius(AppUtils.dpToPx(8))
            fillColor(AppColors.ButtonColors.ERROR_FILL)
        }.build()
    }
}
