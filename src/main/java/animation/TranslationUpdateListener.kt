/*
 * Applies each animation frame to a view. Kind BACKGROUND sets the background drawable's alpha
 * from an Int frame. Any other kind sets translationX from a Float frame.
 */
package animation

import android.animation.ValueAnimator
import android.view.View

class TranslationUpdateListener(private val view: View, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            BACKGROUND -> {
                val background = view.background
                background.alpha = valueAnimator.animatedValue as Int
            }
            else -> {
                // Every other kind slides the view horizontally.
                view.translationX = valueAnimator.animatedValue as Float
            }
        }
    }

    companion object {
        /**
         * Selects background-alpha handling; no other kind is named, so any other value means
         * horizontal translation.
         */
        const val BACKGROUND = 0
    }
}
