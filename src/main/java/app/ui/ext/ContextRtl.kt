package app.ui.ext

import android.content.Context
import android.view.View.LAYOUT_DIRECTION_RTL

internal inline val Context.isRtl: Boolean
    get() = resources.configuration.layoutDirection == LAYOUT_DIRECTION_RTL
