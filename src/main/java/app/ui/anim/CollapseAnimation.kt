/*
 * Shrinks a view's height linearly from startHeight to endHeight. If the end height is 0, it hides
 * the view on the last frame.
 */
package app.ui.anim

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * The constructor takes endHeight before startHeight.
 */
class CollapseAnimation(
    val animatedView: View,
    val endHeight: Int, val startHeight: Int
) : Animation() {

    override fun applyTransformation(
        interpolatedTime: Float, transformation: Transformation?
    ) {
        val newHeight: Int
        if (interpolatedTime != 1f) {
            // For example, with start 200, end 50 and time 0.5: 200 - (150 × 0.5) = 125.
            val distanceToAnimate = startHeight - endHeight
            newHeight =
                startHeight - (distanceToAnimate * interpolatedTime).toInt()
        } else {
            newHeight = endHeight
            // GONE removes the collapsed view from the layout, but only when it collapses fully to
            // 0.
            if (newHeight == 0) {
                animatedView.visibility = View.GONE
            }
        }
        val layoutParams: ViewGroup.LayoutParams = animatedView.layoutParams
        layoutParams.height = newHeight
        animatedView.layoutParams = layoutParams
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
