package anim

import android.view.View

/**
 * Shows or hides a view with a short alpha fade instead of switching its visibility at once.
 */
object AnimHelper {

    private const val FADE_DURATION = 200L

    fun setVisibleAnimated(view: View, visible: Boolean) {
        // Nothing to animate when the view is already in the wanted state.
        view.animate().cancel()
        if (visible == (view.visibility == View.VISIBLE) && (!visible || view.alpha == 1f)) return
        if (visible) {
            if (view.visibility != View.VISIBLE) view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(FADE_DURATION).start()
        } else {
            view.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction {
                view.visibility = View.GONE
                view.alpha = 1f
            }.start()
        }
    }
}
