/*
 * Gives a view a pressed fade. On touch down its background alpha animates toward the fader's
 * pressDepth, and on up or cancel it animates back toward the fader's alpha, each over
 * durationMillis. The kind value is not consulted, so every instance takes the TouchFader path.
 * The event is always passed on to the view's own onTouchEvent.
 */
package app.ui.events

import android.view.View

class TouchDispatcher(
    val kind: Int,
    val target: Any
) : // android.view.View$OnTouchListener
    View.OnTouchListener {

    override fun onTouch(v: View, event: android.view.MotionEvent?): Boolean {
        when (kind) {
            else -> { // kind 1: TouchFader touch fader effect
                val fader = target as app.ui.anim.TouchFader
                val view = fader.view
                // Disabled or non-clickable views skip the fade but still receive the event at the
                // end.
                if (view.isEnabled && view.isClickable) {
                    when (event?.action) {
                        android.view.MotionEvent.ACTION_DOWN -> {
                            // The view is marked as having transient state while pressed, so
                            // containers such as adapter-backed lists keep it during the
                            // animation. The mark is cleared on release.
                            view.setHasTransientState(true)
                            // Each fade starts from the background's current alpha, so a quick
                            // release reverses from wherever the press fade had reached instead of
                            // jumping.
                            val anim = android.animation.ValueAnimator.ofInt(view.background.alpha, fader.pressDepth)
                            anim.addUpdateListener { view.background.alpha = it.animatedValue as Int }
                            anim.duration = fader.durationMillis
                            anim.addListener(app.ui.anim.PressAnimatorListener(fader))
                            anim.start()
                        }

                        android.view.MotionEvent.ACTION_UP,
                        android.view.MotionEvent.ACTION_CANCEL -> {
                            view.setHasTransientState(false)
                            val anim = android.animation.ValueAnimator.ofInt(view.background.alpha, fader.alpha)
                            anim.addUpdateListener { view.background.alpha = it.animatedValue as Int }
                            anim.duration = fader.durationMillis
                            anim.addListener(app.ui.anim.ReleaseAnimatorListener(fader))
                            anim.start()
                        }
                    }
                }
                // Returning the view's own result lets it handle clicks and presses as usual,
                // which matters because the listener's return value decides whether the event
                // counts as consumed.
                return view.onTouchEvent(event)
            }
        }
    }
}
