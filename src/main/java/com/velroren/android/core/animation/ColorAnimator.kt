package com.velroren.android.core.animation

import android.animation.TimeInterpolator
import android.animation.ValueAnimator

/** Color animation under the name the delivery and time-slot cells use; see [AnimationUtils]. */
object ColorAnimator {

    fun animateColor(
        startColor: Int,
        endColor: Int,
        duration: Long?,
        interpolator: TimeInterpolator?,
        onUpdate: (Int) -> Unit,
    ): ValueAnimator = AnimationUtils.createColorAnimation(startColor, endColor, duration, interpolator, onUpdate)
}

/** Animates a color between two ARGB values with the default duration and interpolator. */
fun animateColor(from: Int, to: Int, onUpdate: (Int) -> Unit): ValueAnimator =
    AnimationUtils.createColorAnimation(from, to, null, null, onUpdate)
