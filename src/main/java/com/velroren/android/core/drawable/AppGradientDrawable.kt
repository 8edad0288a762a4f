/*
 * Fills its bounds with a linear or radial gradient whose anchor point follows a Gravity value.
 * The shader is rebuilt in onBoundsChange from the current bounds, so draw only paints one
 * rectangle with the shared paint. Until bounds are first set, the paint has no shader. Alpha and
 * color filter go straight onto that same paint and apply on top of the gradient.
 */
package com.velroren.android.core.drawable

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.Gravity
import androidx.annotation.ColorInt

@SuppressLint("RtlHardcoded")
class AppGradientDrawable(
    private val gradientColors: List<GradientColor>,
    val gradientType: GradientType,
    private val gravity: Int,
) : Drawable() {
    /**
     * Anti-aliased paint that holds the shader built in onBoundsChange, plus the alpha and color
     * filter set from outside.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas) {
        canvas.drawRect(RectF(bounds), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent whatever the colors are, since stops may carry alpha and setAlpha
     * can lower it.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Horizontal anchor of the gradient: the left or right edge for LEFT or RIGHT gravity, else
     * the horizontal center. It is read from the bounds anew on each access.
     */
    private val gravityX: Float
        get() =
            when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT -> bounds.left.toFloat()
                Gravity.RIGHT -> bounds.right.toFloat()
                else -> bounds.centerX().toFloat()
            }

    /**
     * Vertical anchor, picked the same way: the top or bottom edge for TOP or BOTTOM gravity, else
     * the vertical center.
     */
    private val gravityY: Float
        get() =
            when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> bounds.top.toFloat()
                Gravity.BOTTOM -> bounds.bottom.toFloat()
                else -> bounds.centerY().toFloat()
            }

    enum class GradientType {
        RADIAL,
        LINEAR,
    }

    /**
     * A radial gradient anchored at a side edge takes the full width as its radius, so it reaches
     * the opposite edge. With TOP or BOTTOM gravity it takes the full height. When centered it
     * takes half the width. Example: centered over 200x100 bounds, the center is (100,50) and the
     * radius is 100.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val radius: Float
        val shader =
            when (gradientType) {
                GradientType.RADIAL -> {
                    radius =
                        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                            Gravity.LEFT, Gravity.RIGHT ->
                                this.bounds.width().toFloat()

                            else ->
                                when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                                    Gravity.TOP, Gravity.BOTTOM ->
                                        this.bounds.height().toFloat()

                                    else -> this.bounds.width() / 2f
                                }
                        }
                    RadialGradient(
                        gravityX,
                        gravityY,
                        radius,
                        gradientColors.map { it.color }.toIntArray(),
                        gradientColors.map { it.position }.toFloatArray(),
                        Shader.TileMode.CLAMP,
                    )
                }

                // A linear gradient runs from the anchor toward the opposite side on each axis.
                // Example: LEFT|TOP over (0,0,200,100) runs diagonally from (0,0) to (200,100).
                GradientType.LINEAR ->
                    LinearGradient(
                        gravityX,
                        gravityY,
                        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                            Gravity.LEFT -> this.bounds.right.toFloat()
                            Gravity.RIGHT -> this.bounds.left.toFloat()
                            else -> this.bounds.centerX().toFloat()
                        },
                        when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                            Gravity.TOP -> this.bounds.bottom
                            Gravity.BOTTOM -> this.bounds.top
                            else -> this.bounds.centerY()
                        }.toFloat(),
                        gradientColors.map { it.color }.toIntArray(),
                        gradientColors.map { it.position }.toFloatArray(),
                        Shader.TileMode.CLAMP,
                    )
            }
        // The shader is fixed to these bounds, which is why it is rebuilt on each bounds change.
        paint.shader = shader
    }

    /**
     * One gradient stop: a packed ARGB color and its relative position along the gradient, from 0
     * to 1 as the Android shader constructors expect.
     */
    data class GradientColor(
        @ColorInt val color: Int,
        val position: Float,
    )
}
