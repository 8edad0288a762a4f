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

/**
 * Shows this view and grows it from zero to its measured wrap-content height, then leaves it at
 * WRAP_CONTENT. Timed like [animateHeight] (one millisecond per dp, at most
 * [MAX_COLLAPSE_DURATION]); [immediate] skips the animation. Returns the duration used.
 */
fun View.expandHeight(immediate: Boolean = false): Long {
    val parentWidth = (parent as? View)?.width ?: 0
    val widthSpec = if (parentWidth > 0) {
        View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }
    measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val endHeight = measuredHeight
    visibility = View.VISIBLE
    if (immediate || endHeight == 0) {
        layoutParams = layoutParams.apply { height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT }
        return 0L
    }
    val duration = (endHeight / resources.displayMetrics.density).toLong().coerceAtMost(MAX_COLLAPSE_DURATION)
    layoutParams = layoutParams.apply { height = 0 }
    ValueAnimator.ofInt(0, endHeight).apply {
        this.duration = duration
        addUpdateListener { animator ->
            layoutParams = layoutParams.apply { height = animator.animatedValue as Int }
        }
        doOnEnd {
            layoutParams = layoutParams.apply { height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT }
        }
    }.start()
    return duration
}
