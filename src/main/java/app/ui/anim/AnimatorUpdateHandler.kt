/*
 * Handles ValueAnimator frames according to mode. The target must match the mode, and
 * animatedValue must be an Int; otherwise the casts throw ClassCastException.
 */
package app.ui.anim

import android.animation.ValueAnimator
import android.view.View
import com.velroren.android.ui.view.NatureQuantitySelector

class AnimatorUpdateHandler(
    val mode: Int,
    val target: Any
) : ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            // Mode 0 fades the background of a TouchFader's view; every other mode resizes a product cell
            0
            -> {
                target as TouchFader
                target.view.background.alpha = animator.animatedValue as Int
            }

            else
            -> {
                // Each frame sets the width of positiveFrameLayout to the animated value. The
                // params are assigned back to the view so that it requests a new layout.
                target as NatureQuantitySelector.ProductCell
                (animator.animatedValue as Int).let {
                    val frame: View = target.positiveFrameLayout
                    frame.layoutParams.apply {
                        width = it
                        frame.layoutParams = this
                    }
                }
            }
        }
    }
}
