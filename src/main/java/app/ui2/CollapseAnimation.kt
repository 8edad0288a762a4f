/*
 * Shrinks a view's layout height linearly from startHeight to endHeight, and on the final frame
 * sets the view to GONE when endHeight is zero.
 */
package app.ui2

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Collapses a view to a certain size
 */
class CollapseAnimation(
    private val view: View,
    private val endHeight: Int,
    private val startHeight: Int,
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        if (interpolatedTime == 1f) {
            if (endHeight == 0) view.visibility = View.GONE
        }
        val layout = view.layoutParams
        // At interpolatedTime 0.5 with startHeight 200 and endHeight 0, the height becomes 200 -
        // 100 = 100.
        layout.height = startHeight - ((startHeight - endHeight) * interpolatedTime).toInt()
        view.layoutParams = layout
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
