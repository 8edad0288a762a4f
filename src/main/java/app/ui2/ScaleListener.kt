/*
 * Applies pinch scaling to the host's zoom copy, clamped between 1 and MAX_ZOOM, and darkens the
 * backdrop as the zoom grows. A pinch begins only when a zoom copy exists, and its end resets the
 * host's scale to 1.
 */
package app.ui2

import android.graphics.Color
import android.view.ScaleGestureDetector

class ScaleListener(private val host: ZoomTouchListener) :
    ScaleGestureDetector.OnScaleGestureListener {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        host.apply {
            scale *= detector.scaleFactor
            scale = 1f.coerceAtLeast(scale.coerceAtMost(ZoomTouchListener.MAX_ZOOM))
            zoomImage?.scaleX = scale
            zoomImage?.scaleY = scale
            // The alpha reaches its 0.75 cap at scale 2.5: (2.5 - 1) / 4 * 2 = 0.75, which gives
            // an alpha of 191.
            val backdropColor = Color.argb(
                (255 * 0.75F.coerceAtMost((scale - 1) / (ZoomTouchListener.MAX_ZOOM - 1) * 2))
                    .toInt(),
                0, 0, 0
            )
            backdrop?.setBackgroundColor(backdropColor)
        }
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return host.zoomImage != null
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        host.scale = 1f
    }
}
