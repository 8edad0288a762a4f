/*
 * Draws a map pin with a small round dot under it and animates the pin between a lifted pose and a
 * resting pose. The outer view builds both children and stacks them in a frame. Its drop and lift
 * calls go to a nested animator, which is created lazily on first use. Each call to the animator
 * ends the opposite animation before starting its own.
 */
package com.velroren.android.ui.screen.myAddresses.map.sub

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import drawable.DrawableBuilder
import android.net.Uri
import java.io.File
import app.ui2.applyMargins
import app.localization2.AppColors
import app.pindrop.PinDropClickListener
import app.icon.ResourceProvider
import units.dpToPx

class PinDropLocationIcon(context: Context) : FrameLayout(context) {
    private val pinDropView: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
        // The pin image is copied from a found resource into a cache file and loaded from that
        // file's URI; if the lookup or the copy throws, no image is set.
        runCatching {
            File(context.cacheDir, "map_pin").also { ResourceProvider.findResource("map_pin", Resource.Type.Image).copyTo(it) }
        }.getOrNull()?.let { setImageURI(Uri.fromFile(it)) }
        setOnClickListener(PinDropClickListener())
    }

    /**
     * A small circle filled with the start colour of the primary gradient, placed under the pin.
     */
    private val dotView = View(context).apply {
        background = DrawableBuilder(context).apply {
            setColor(AppColors.GradientBackgrounds.PRIMARY_GRADIENT.startColor.value)
            setCircle()
        }.build()
    }

    /**
     * Lazy, so the animators are built and the dot is hidden only on the first drop or lift.
     */
    private val pinDropAnimator by lazy {
        PinDropAnimator(pinDropView, dotView)
    }

    init {
        // With clipping off, the pin can be drawn above this frame's top edge when it is
        // translated up while lifted.
        clipChildren = false
        val iconSize = 42.dpToPx
        val dotSize = 6.dpToPx
        addView(pinDropView, FrameLayoutParams(iconSize, iconSize))
        addView(
            dotView,
            FrameLayoutParams(dotSize, dotSize).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                // The dot sits bottom-centred, pushed down by a top margin of 3.
                applyMargins(0, 3, 0, 0)
            })
    }

    /**
     * Lifts the pin while showing the dot below it, and drops it back while hiding the dot.
     */
    class PinDropAnimator(private val pinDropView: ImageView, private val dotView: View) {
        /**
         * Both sets are built here, before the init block below hides the dot, because property
         * initialisers run in the order they are declared.
         */
        private val restoreAnimator: AnimatorSet = createRestoreAnimator()
        private val dropAnimator: AnimatorSet = createDropAnimator()

        private fun createDropAnimator(): AnimatorSet {
            val set = AnimatorSet()
            val start = 0f
            val end = -8.dpToPx.toFloat()
            val scale = 1 - .05f

            // The pin goes from the lifted pose to rest: its scale goes 0.95, then 1.05, then 1,
            // and its Y offset goes from -8dp to 0. This gives a small bounce on landing.
            val drop = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(pinDropView, "scaleX", scale, 1 + .05f, 1f),
                    ObjectAnimator.ofFloat(pinDropView, "scaleY", scale, 1 + .05f, 1f),
                    ObjectAnimator.ofFloat(pinDropView, "translationY", start + end, 0f)
                )
            }

            // The dot shrinks away while the pin lands.
            set.playTogether(
                drop,
                hideDot()
            )
            return set
        }

        private fun createRestoreAnimator(): AnimatorSet {
            val set = AnimatorSet()
            val start = 0f
            val end = -8.dpToPx.toFloat()
            val scale = 1 - .05f

            // Each animator has a single target value, so it starts from the view's current value.
            // For example, from rest the pin scales 1 to 0.95 and moves 0 to -8dp up.
            val restoreAnimator = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(pinDropView, "scaleX", scale),
                    ObjectAnimator.ofFloat(pinDropView, "scaleY", scale),
                    ObjectAnimator.ofFloat(pinDropView, "translationY", start + end)
                )
            }

            // The dot grows back to full size while the pin is lifted.
            val dotAnimator = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(dotView, "scaleX", 1f),
                    ObjectAnimator.ofFloat(dotView, "scaleY", 1f)
                )
            }

            set.playTogether(restoreAnimator, dotAnimator)
            return set
        }

        init {
            // The dot starts hidden
            hideDot().apply {
                // A duration of zero applies the hidden scale at once, with no visible animation.
                duration = 0
            }.start()
        }

        /**
         * A new set is built on each call, so the init block and the drop set each get their own
         * instance.
         */
        private fun hideDot(): AnimatorSet {
            return AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(dotView, "scaleX", 0f),
                    ObjectAnimator.ofFloat(dotView, "scaleY", 0f)
                )
            }
        }

        fun drop() {
            // Ending the lift first jumps its properties to their final values, so the two sets
            // never drive the same properties at the same time. The drop set then starts from its
            // own explicit values.
            restoreAnimator.apply {
                end()
            }
            dropAnimator.apply {
                start()
            }
        }

        fun lift() {
            // Ending the drop jumps the pin to rest and the dot to hidden, so the lift starts from
            // that state.
            dropAnimator.apply {
                end()
            }
            restoreAnimator.apply {
                start()
            }
        }
    }

    fun drop() {
        pinDropAnimator.drop()
    }

    companion object {
        /** The pin's state before its first drop or lift: resting, with the dot hidden. */
        const val INITIAL_STATE = 0
    }

    fun lift() {
        pinDropAnimator.lift()
    }
}
