/*
 * Applies each animation frame to a view. Kind 0 reads a Float and sets it as the alpha of an
 * o_2's d. Any other kind reads an Int and uses it as a margin on a FloatingLabelEditText's label
 * view.
 */
package app.ui.events

import android.animation.ValueAnimator
import android.view.View
import app.ui2.MarginUtils
import app.ui.events.o_2

class MarginAnimatorUpdateListener(
    val kind: Int,
    val target: Any
) : // android.animation.ValueAnimator$AnimatorUpdateListener
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> { // o_2 delegate — fade the icon view
                val delegate = target as o_2
                val alpha = animation.animatedValue as Float
                delegate.d.alpha = alpha
            }

            else -> { // kind 1: FloatingLabelEditText — hint margin animation
                val ft = target as widgets.FloatingLabelEditText
                val margin = animation.animatedValue as Int
                val tv: View = ft.labelView
                // New wrap-content params are built on every frame, keeping only the label's
                // current start margin. If the label's params are not MarginLayoutParams, that
                // start margin falls back to 0. The animated value is passed as the next margin,
                // and the last two are 0.
                val lp = com.velroren.nzcodebase.ui.FrameLayoutParamsFactory.wrapContent()
                val marginLp = tv.layoutParams as? android.view.ViewGroup.MarginLayoutParams
                MarginUtils.setMargins(
                    lp,
                    marginLp?.marginStart ?: 0,
                    margin,
                    0,
                    0
                )
                // Assigning layoutParams makes the label lay out again at the new margin on each
                // frame.
                tv.layoutParams = lp
            }
        }
    }
}
