/*
 * Forwards each animation frame's interpolated color, read as an Int, to the owning color
 * transition, which paints it onto the view.
 */
package animation

import android.animation.ValueAnimator
import android.view.View

class ColorUpdateListener(private val owner: Transition.ColorTransition,

                          private val view: View,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val color = animation.animatedValue as Int
        owner.applyColor(view, color)
    }
}
