package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import androidx.appcompat.widget.AppCompatImageView
import app.imageloader.ImageLoader
import com.velroren.android.entity.model.Image

/**
 * An image view whose content is clipped to rounded corners of [cornerRadius] pixels; 0 draws
 * square corners, and half the side draws a circle.
 */
open class RoundedImageView(context: Context, cornerRadius: Float) : AppCompatImageView(context) {

    constructor(context: Context, cornerRadius: Int) : this(context, cornerRadius.toFloat())

    private val clipPath = Path()
    private val bounds = RectF()

    var cornerRadius: Float = cornerRadius
        set(value) {
            field = value
            invalidate()
        }

    /** The image last given; setting one loads it (see [loadImage]). */
    var image: Image? = null
        set(value) {
            field = value
            loadImage(value)
        }

    /** Loads the image from its URL; a GIF plays, and the blur preview shows until it is ready. */
    fun loadIcon(image: Image?) = loadImage(image)

    fun loadImage(image: Image?) {
        image ?: return
        ImageLoader(context).also {
            it.url = image.url
            it.animated = image.isGif
            it.placeholder = image.blurPreview
            it.crossFade = true
        }.load(this)
    }

    fun load(image: Image?) = loadImage(image)

    fun loadImage(url: String?) {
        url ?: return
        ImageLoader(context).also {
            it.url = url
            it.crossFade = true
        }.load(this)
    }

    override fun onDraw(canvas: Canvas) {
        if (cornerRadius <= 0f) {
            super.onDraw(canvas)
            return
        }
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
