package com.velroren.android.core.animation

import android.animation.TimeInterpolator
import android.animation.ValueAnimator

/** A colour animation, as [AnimationUtils.createColorAnimation] makes it. */
fun animate(
    startColor: Int,
    endColor: Int,
    duration: Long?,
    interpolator: TimeInterpolator?,
    onUpdate: (Int) -> Unit,
): ValueAnimator = AnimationUtils.createColorAnimation(startColor, endColor, duration, interpolator, onUpdate)
