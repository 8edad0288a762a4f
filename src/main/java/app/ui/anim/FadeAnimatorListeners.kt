package app.ui.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Leaves the background at the pressed alpha once the press fade ends, if still pressed. */
class PressAnimatorListener(private val fader: TouchFader) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (fader.view.isPressed) fader.view.background.alpha = fader.pressDepth
    }
}

/** Leaves the background at the resting alpha once the release fade ends, unless pressed again. */
class ReleaseAnimatorListener(private val fader: TouchFader) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!fader.view.isPressed) fader.view.background.alpha = fader.alpha
    }
}
