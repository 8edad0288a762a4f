package app.ui.anim

import android.view.View
import androidx.core.view.isVisible

/** Length of the show and hide fades, in milliseconds. */
private const val FADE_DURATION = 200L

/** Makes the view visible, fading it in from transparent when [animate] is set. */
fun View.show(animate: Boolean = true) {
    animate().cancel()
    if (!animate) {
        alpha = 1f
        isVisible = true
        return
    }
    if (!isVisible) alpha = 0f
    isVisible = true
    animate().alpha(1f).setDuration(FADE_DURATION).start()
}

/** Removes the view from the layout, fading it out first when [animate] is set. */
fun View.hide(animate: Boolean = true) {
    animate().cancel()
    if (!animate || !isVisible) {
        isVisible = false
        return
    }
    animate().alpha(0f).setDuration(FADE_DURATION).withEndAction {
        isVisible = false
        alpha = 1f
    }.start()
}
