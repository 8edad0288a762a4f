package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import drawable.DrawableBuilder

/** Builds a drawable with a [DrawableBuilder] set up by [block]. */
fun Context.drawable(block: DrawableBuilder.() -> Unit): Drawable = DrawableBuilder(this).apply(block).build()
