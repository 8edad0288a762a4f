/*
 * Shows a bitmap in a zoomable image view that fills this layout, with a 40dp circular close
 * button pinned to the top end corner. The close button only forwards clicks to the optional
 * closeListener, so removing or hiding the view is left to the caller. Whenever the view size
 * changes, the minimum zoom is recomputed from fixed insets of 56dp vertically and 20dp
 * horizontally, and the current zoom is reset to it.
 */
package app.ui.preview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.widget.FrameLayout
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import app.ui.IconView
import app.ui2.applyMargins
import com.velroren.nzcodebase.ui.FrameLayoutParams
import drawable.DrawableBuilder
import color.ColorValue
import zoom.ZoomImageView

@SuppressLint("ViewConstructor")
class BitmapPreviewView(
    context: Context,
    private val bitmap: Bitmap,
    private val closeListener: Function0<Unit>?,
) : FrameLayout(context) {

    private val verticalInset = AppUtils.dpToPx(56).toFloat()
    private val horizontalInset = AppUtils.dpToPx(20).toFloat()
    private val zoomView: ZoomImageView

    init {
        zoomView = ZoomImageView(context).apply {
            setImageBitmap(bitmap)
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }

        val closeIcon = IconView(context).apply {
            val drawableBuilder = DrawableBuilder(context)
            drawableBuilder.setCircle()
            val white = AppColors.SnackbarColors.WHITE_TEXT
            drawableBuilder.setSolidColor(ColorValue(white.lightColor(), white.darkColor).withAlpha(100))
            background = drawableBuilder.build()
            setIcon("Close")
            setColor(white)
            setPadding(AppUtils.dpToPx(6))
            setOnClickListener {
                closeListener?.invoke()
            }
        }

        addView(zoomView, FrameLayoutParams.matchParent())
        val closeSize = AppUtils.dpToPx(40)
        addView(closeIcon, FrameLayoutParams(closeSize, closeSize).apply {
            gravity = Gravity.TOP or Gravity.END
            applyMargins(AppUtils.dpToPx(16), AppUtils.dpToPx(8), AppUtils.dpToPx(16), AppUtils.dpToPx(8))
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Fit the bitmap inside the insets along whichever side limits it.
        val imageRatio = bitmap.height.toFloat() / bitmap.width.toFloat()
        val availableRatio = (h - verticalInset * 2) / (w - horizontalInset * 2)
        // Whichever ratio is taller decides the limiting side. Example with 150px vertical and
        // 50px horizontal insets on a 1080x1920 view gives an available ratio of 1620/980, about
        // 1.65. A 1000x2000 bitmap has a ratio of 2.0, which is larger, so height limits and
        // minZoom = 1620/1920, about 0.84.
        val minZoom = if (imageRatio > availableRatio) {
            (h - verticalInset * 2) / h
        } else {
            (w - horizontalInset * 2) / w
        }
        zoomView.apply {
            setMinZoom(minZoom)
            // The current zoom is reset on every size change, so any zoom the user had applied is
            // discarded.
            setZoom(this.minZoom)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
