/*
 * Clips a FrameLayout's children to a rectangle with rounded top corners and square bottom
 * corners. onSizeChanged rebuilds the clip path to fit the new bounds, and dispatchDraw applies it
 * around the drawing of the children.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
class RoundedFrameLayout(
    context: Context,
    private val topLeftRadius: Float,
    private val topRightRadius: Float,
) : FrameLayout(context) {
    private val bottomRightRadius = 0f
    private val bottomLeftRadius = bottomRightRadius
    private val clipPath = Path()
    override fun dispatchDraw(canvas: Canvas) {
        // Saving before clipping and restoring afterwards keeps the clip from affecting anything
        // drawn after the children.
        val restoreCount = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(restoreCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val rect = RectF()
        clipPath.reset()
        rect.set(0f, 0f, w.toFloat(), h.toFloat())

        // The radii are x and y pairs in clockwise order from the top left, so both bottom corners
        // get radius 0.
        clipPath.addRoundRect(
            rect,
            floatArrayOf(
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius,
            ),
            Path.Direction.CW
        )
        clipPath.close()
    }
}
