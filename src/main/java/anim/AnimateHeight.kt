package anim

import android.animation.ValueAnimator
import android.view.View
import androidx.core.animation.doOnEnd

/** Longest collapse, in milliseconds. */
private const val MAX_COLLAPSE_DURATION = 300L

/**
 * Collapses this view to zero height and hides it. The animation lasts one millisecond per dp of
 * the current height, at most [MAX_COLLAPSE_DURATION]; [immediate] skips it. Returns the duration
 * used, so other animations can run alongside.
 */
fun View.animateHeight(immediate: Boolean = false): Long {
    val startHeight = measuredHeight
    if (immediate || startHeight == 0) {
        layoutParams = layoutParams.apply { height = 0 }
        visibility = View.GONE
        return 0L
    }
    val duration = (startHeight / resources.displayMetrics.density).toLong().coerceAtMost(MAX_COLLAPSE_DURATION)
    ValueAnimator.ofInt(startHeight, 0).apply {
        this.duration = duration
        addUpdateListener { animator ->
            layoutParams = layoutParams.apply { height = animator.animatedValue as Int }
        }
        doOnEnd { visibility = View.GONE }
    }.start()
    return duration
}
