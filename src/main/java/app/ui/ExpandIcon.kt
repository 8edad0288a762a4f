/*
 * Shows a downward arrow icon that turns to mark an expanded or collapsed state. Expanded means a
 * rotation of 180 degrees and collapsed means the default of 0. A change either snaps at once or
 * animates over 300 ms from the current rotation. The view's rotation is the only state, so an
 * animation started while another runs takes the current in-between angle as its start.
 */
package app.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import app.localization2.AppColors

class ExpandIcon(context: Context) : IconView(context) {

    init {
        setIcon("Arrow-Down")
        setColor(AppColors.SnackbarColors.ICON_TINT)
    }

    /** Turns the arrow to the collapsed (toggled) or expanded state; see [rotateIcon]. */
    fun setToggled(isCollapsed: Boolean, shouldAnimate: Boolean) = rotateIcon(!isCollapsed, shouldAnimate)

    /**
     * Collapsing animates up to 360 rather than back down to 0, so the arrow keeps turning the
     * same way, and the end listener then resets it to 0, which looks the same. Example: from 180
     * it runs 180→360, then becomes 0; expanding from 0 runs 0→180.
     */
    fun rotateIcon(isExpanded: Boolean, shouldAnimate: Boolean) {
        if (shouldAnimate) {
            (if (isExpanded) {
                ValueAnimator.ofFloat(rotation, 180f).apply {
                    addListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator) {
                            }

                            override fun onAnimationEnd(p0: Animator) {
                                rotation = 180f
                            }

                            override fun onAnimationCancel(p0: Animator) {
                            }

                            override fun onAnimationRepeat(p0: Animator) {
                            }
                        }
                    )
                }
            } else {
                ValueAnimator.ofFloat(rotation, 360f).apply {
                    addListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(p0: Animator) {
                            }

                            override fun onAnimationEnd(p0: Animator) {
                                rotation = defaultRotation.toFloat()
                            }

                            override fun onAnimationCancel(p0: Animator) {
                            }

                            override fun onAnimationRepeat(p0: Animator) {
                            }
                        }
                    )
                }
            }).apply {
                // Each frame copies the animated value into rotation, and the end listeners above
                // pin the final angle once the animation finishes.
                this.addUpdateListener { rotation = it.animatedValue as Float }
                duration = 300
                start()
            }
        } else {
            // Without animation the arrow jumps straight to 0 for collapsed or 180 for expanded.
            rotation = if (!isExpanded) defaultRotation.toFloat() else 180f
        }
    }

    companion object {
        const val defaultRotation = 0
    }
}
