/*
 * Animator listener that calls the given LottieSplashView's listener each time the animation
 * repeats; start, end and cancel events do nothing.
 */
package app.startup2

import android.animation.Animator

class RepeatAnimatorListener(
    private val repeatAction: LottieSplashView
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        repeatAction.listener()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
