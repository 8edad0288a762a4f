package com.velroren.android.core.animation

import android.animation.ValueAnimator
import android.content.Context
import color.ColorValue

/**
 * Color animators that report every intermediate color, so the caller can apply it as the
 * animation runs; the last value reported is the end color.
 */
object ColorAnimators {

    fun animateInt(fromValue: Int, toValue: Int, onAnimationEnd: (Int) -> Unit): ValueAnimator =
        AnimationUtils.createColorAnimation(fromValue, toValue, null, null, onAnimationEnd)

    /** Animates between the colors as the context resolves them (light or dark). */
    fun animateColor(
        context: Context,
        fromColor: ColorValue,
        toColor: ColorValue,
        onAnimationEnd: (ColorValue) -> Unit,
    ): ValueAnimator =
        AnimationUtils.createColorAnimation(fromColor.getColor(context), toColor.getColor(context), null, null) {
            onAnimationEnd(ColorValue(it))
        }
}
