/*
 * Describes view animations as a closed set of transitions, each building an Android Animator for
 * a given view. Alpha animates the view's alpha property directly. BackgroundAlpha steps an Int
 * through a listener that sets the background drawable's alpha. Color transitions share one
 * ArgbEvaluator-driven animator whose listener calls back into the subclass's applyColor on every
 * frame.
 */
package animation

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import color.ColorValue

sealed class Transition {

    data class Alpha(private val target: Float, private val start: Float) : Transition() {
        fun createAnimator(view: View): Animator {
            return ObjectAnimator.ofFloat(view, "alpha", start, target)
        }
    }

    /**
     * Subclasses decide only where a color lands; the interpolation between fromColor and toColor
     * is shared.
     */
    sealed class ColorTransition(val fromColor: ColorValue, val toColor: ColorValue) : Transition() {


        open fun createAnimator(view: View): Animator {
            return ValueAnimator.ofObject(
                ArgbEvaluator(), fromColor.value, toColor.value
            ).apply {
                // The listener holds this transition, so each frame is routed back to the
                // subclass's applyColor for this view.
                addUpdateListener(ColorUpdateListener(this@ColorTransition, view))
            }
        }


        abstract fun applyColor(view: View, color: Int)
    }

    class BackgroundColorTransition(
        fromColor: ColorValue,
        toColor: ColorValue,
    ) : ColorTransition(fromColor, toColor) {
        override fun applyColor(view: View, color: Int) {
            // A GradientDrawable keeps its shape and corners by recoloring in place, whereas
            // setBackgroundColor would replace the background with a plain color.
            val drawable = view.background
            if (drawable is GradientDrawable) {
                drawable.setColor(color)
            } else {
                view.setBackgroundColor(color)
            }
        }
    }

    class StrokeColorTransition(fromColor: ColorValue, toColor: ColorValue) : ColorTransition(fromColor, toColor) {
        /**
         * Holds the stroke width read in createAnimator; it stays -1 when no width could be read.
         */
        private var strokeWidth = -1

        /**
         * The width must be captured before animating, because applyColor redraws the stroke
         * through setStroke, which also needs a width.
         */
        override fun createAnimator(view: View): Animator {
            val drawable = view.background
            if (drawable is GradientDrawable) {
                // The current stroke width is only reachable through the drawable's private paint.
                strokeWidth = try {
                    val field = GradientDrawable::class.java.getDeclaredField("mStrokePaint")
                    field.isAccessible = true
                    // If the paint is missing, the animator is still built, but the stroke width
                    // is not updated.
                    val paint = field.get(drawable) as? Paint ?: return super.createAnimator(view)
                    paint.strokeWidth.toInt()
                } catch (e: NoSuchFieldException) {
                    return super.createAnimator(view)
                }
            }
            return super.createAnimator(view)
        }

        override fun applyColor(view: View, color: Int) {
            val drawable = view.background
            if (drawable is GradientDrawable) {
                // Reusing the captured width means only the stroke color changes from frame to
                // frame.
                drawable.setStroke(strokeWidth, color)
            }
        }
    }

    class TextColorTransition(fromColor: ColorValue, toColor: ColorValue) : ColorTransition(fromColor, toColor) {
        override fun applyColor(view: View, color: Int) {
            if (view is TextView) {
                view.setTextColor(color)
            }
        }
    }


    /**
     * Both ends are Ints because the listener casts each frame to Int for the background
     * drawable's alpha.
     */
    data class BackgroundAlpha(private val target: Int, private val start: Int) : Transition() {
        fun createAnimator(view: View): Animator {
            return ValueAnimator.ofInt(start, target).apply {
                addUpdateListener(TranslationUpdateListener(view, TranslationUpdateListener.BACKGROUND))
            }
        }
    }
}
