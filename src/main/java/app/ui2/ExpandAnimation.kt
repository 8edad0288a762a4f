/*
 * Grows a view's layout height linearly from startHeight toward endHeight. On the final frame it
 * switches to WRAP_CONTENT, so the view then sizes to its content instead of the measured pixel
 * value.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation(
    private val view: View,
    private val startHeight: Int,
    private val endHeight: Int,
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        val layout = view.layoutParams
        layout.height = if (interpolatedTime == 1f) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            (startHeight + (endHeight - startHeight) * interpolatedTime).toInt()
        }
        view.layoutParams = layout
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
