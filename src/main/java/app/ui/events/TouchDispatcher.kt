package app.ui.events

import android.view.View
import app.ui.events.o_2

/**
 * Kind picks the branch and the type target must have.
 */
class TouchDispatcher(
    val kind: Int,
    val target: Any
) : // android.view.View$OnTouchListener
    View.OnTouchListener {

    override fun onTouch(v: View, event: android.view.MotionEvent?): Boolean {
        when (kind) {
            0 -> { // o_2 delegate
                val sb = target as o_2
                if (event?.action == android.view.MotionEvent.ACTION_UP) {
                    val elapsed = System.currentTimeMillis() - sb.o
                    // A release within 300 ms of the last one keeps m before u() runs; a slower
                    // one clears it first. A negative elapsed time counts as slow.
                    val isQuickTap = elapsed >= 0 && elapsed <= 300
                    if (!isQuickTap) sb.m = false
                    sb.u()
                    sb.m = true
                    // Stores this release time for the next comparison.
                    sb.o = System.currentTimeMillis()
                }
            }

            else -> { // kind 1: TouchFader touch fader effect
                val fader = target as app.ui.anim.TouchFader
                val view = fader.view
                // Disabled or non-clickable views get no fade but still receive the event below.
                if (view.isEnabled && view.isClickable) {
                    when (event?.action) {
                        android.view.MotionEvent.ACTION_DOWN -> {
                            // Transient state keeps the view from being recycled while the press
                            // fade runs.
                            view.setHasTransientState(true)
                            // Starting from the current background alpha lets a press that
                            // interrupts a fade continue from where it is.
                            val anim = android.animation.ValueAnimator.ofInt(view.background.alpha, fader.pressedAlpha)
                            anim.addUpdateListener(TargetAnimatorUpdateListener(1, fader))
                            anim.duration = fader.duration.toLong()
                            anim.addListener(app.ui.anim.PressAnimatorListener(fader))
                            anim.start()
                        }

                        android.view.MotionEvent.ACTION_UP,
                        android.view.MotionEvent.ACTION_CANCEL -> {
                            view.setHasTransientState(false)
                            val anim = android.animation.ValueAnimator.ofInt(view.background.alpha, fader.normalAlpha)
                            anim.addUpdateListener(app.ui.anim.AnimatorUpdateHandler(0, fader))
                            anim.duration = fader.duration.toLong()
                            anim.addListener(app.ui.anim.ReleaseAnimatorListener(fader))
                            anim.start()
                        }
                    }
                }
                // The view's own onTouchEvent result is returned, so normal click handling still
                // works.
                return view.onTouchEvent(event)
            }
        }
        // Kind 0 never consumes the event.
        return false
    }
}
