package com.velroren.android.core.animation

import android.animation.TimeInterpolator
import android.animation.ValueAnimator

object AnimationUtils {

    /**
     * Animates a color from startColor to endColor, passing each intermediate ARGB value to
     * onUpdate. A null duration or interpolator keeps the ValueAnimator default.
     */
    fun createColorAnimation(
        startColor: Int,
        endColor: Int,
        duration: Long?,
        interpolator: TimeInterpolator?,
        onUpdate: (Int) -> Unit,
    ): ValueAnimator =
        ValueAnimator.ofArgb(startColor, endColor).apply {
            duration?.let { this.duration = it }
            interpolator?.let { this.interpolator = it }
            addUpdateListener { onUpdate(it.animatedValue as Int) }
        }
}
