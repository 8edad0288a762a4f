package zoom

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that shows its image centred at a zoom: 1 fits the image inside the view, and the
 * zoom never goes below [minZoom].
 */
open class ZoomImageView(context: Context) : AppCompatImageView(context) {
    private var min = 1f
    private var zoom = 1f

    val minZoom: Float
        get() = min

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setMinZoom(value: Float) {
        min = value
        if (zoom < min) setZoom(min)
    }

    fun setZoom(scale: Float) {
        zoom = maxOf(scale, min)
        applyZoom()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        applyZoom()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        applyZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyZoom()
    }

    private fun applyZoom() {
        val image = drawable ?: return
        val imageWidth = image.intrinsicWidth.toFloat()
        val imageHeight = image.intrinsicHeight.toFloat()
        if (imageWidth <= 0f || imageHeight <= 0f || width == 0 || height == 0) return
        val scale = minOf(width / imageWidth, height / imageHeight) * zoom
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate((width - imageWidth * scale) / 2f, (height - imageHeight * scale) / 2f)
        }
    }
}
