/*
 * Animator update listener that copies each animated Float into a view's translationX. Both mode
 * branches are identical, so mode changes nothing, and non-Float values make the cast throw.
 */
package app.login.sheet

import android.animation.ValueAnimator
import android.view.View

class ViewTranslateXListener(
    val view: View,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val value = animation.animatedValue as Float
                view.translationX = value
            }
            else -> {
                val value = animation.animatedValue as Float
                view.translationX = value
            }
        }
    }
}
