/*
 * Reads the layout direction from the current resources configuration; the two JvmName wrappers
 * expose the same check to Java as a method and as a static function.
 */
package app.ui.ext

import android.content.Context
import android.view.View.LAYOUT_DIRECTION_RTL

internal inline val Context.isRtl: Boolean
    get() = resources.configuration.layoutDirection == LAYOUT_DIRECTION_RTL

@JvmName("isRtlLayout")
fun Context.isRtl(): Boolean = isRtl

@JvmName("isRtlOf")
fun isRtl(context: Context): Boolean = context.isRtl
