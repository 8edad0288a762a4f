/*
 * Grows a view's height linearly from startHeight toward endHeight.
 */
package app.ui.anim

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation(
    val animatedView: View,
    val startHeight: Int,
    val endHeight: Int
) : Animation() {

    override fun applyTransformation(
        interpolatedTime: Float,
        transformation: Transformation
    ) {
        val newHeight: Int = when (interpolatedTime) {
            // On the last frame the height becomes WRAP_CONTENT instead of endHeight, so the view
            // ends at its own measured size.
            1f -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> {
                // For example, with start 0, end 300 and time 0.25: 300 × 0.25 + 0 = 75.
                val distanceToAnimate = endHeight - startHeight
                (distanceToAnimate * interpolatedTime + startHeight).toInt()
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
