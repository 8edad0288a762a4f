package drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/**
 * Stacks drawables into a LayerDrawable, the first added at the bottom. An inset set with
 * [setPadding], [inset] or [setLayerInset] applies to the top (last added) layer, so the layers
 * under it show through along those edges.
 */
class LayerDrawableBuilder {

    private val layers = mutableListOf<Drawable>()
    private val insets = IntArray(4)

    fun add(drawable: Drawable): LayerDrawableBuilder = apply { layers.add(drawable) }

    fun addLayer(drawable: Drawable): LayerDrawableBuilder = add(drawable)

    operator fun Drawable.unaryPlus() {
        add(this)
    }

    fun setLayerInset(left: Int, top: Int, right: Int, bottom: Int): LayerDrawableBuilder = apply {
        insets[0] = left
        insets[1] = top
        insets[2] = right
        insets[3] = bottom
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int): LayerDrawableBuilder =
        setLayerInset(left, top, right, bottom)

    fun inset(left: Int, top: Int, right: Int, bottom: Int): LayerDrawableBuilder =
        setLayerInset(left, top, right, bottom)

    fun build(): LayerDrawable {
        val drawable = LayerDrawable(layers.toTypedArray())
        if (layers.isNotEmpty()) {
            drawable.setLayerInset(layers.size - 1, insets[0], insets[1], insets[2], insets[3])
        }
        return drawable
    }
}
