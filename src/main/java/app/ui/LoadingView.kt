/*
 * Covers its area with a translucent surface-colored layer that takes every touch and shows a
 * looping Lottie animation, 136 dp square and centered. At construction the animation JSON is
 * looked up as a resource, copied into the cache directory, read back as text and handed to the
 * Lottie view. A failure at any step on that path leaves the view without an animation instead of
 * throwing.
 */
package app.ui

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import units.dpToPx
import com.airbnb.lottie.LottieAnimationView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import drawable.DrawableBuilder
import app.icon.ResourceProvider
import app.localization2.AppColors
import java.io.File

class LoadingView(context: Context) : FrameLayout(context) {

    init {
        // Consume touches so views behind this one don't receive them
        isClickable = true

        applyBackground()

        val lottieView =
            LottieAnimationView(context).apply {
                // Copy the animation JSON into the cache directory
                val jsonFile =
                    runCatching {
                            // runCatching turns a missing resource or a failed copy into null, so
                            // the read and the animation setup below are skipped.
                            val resource =
                                ResourceProvider.findResource("velroren-loading", Resource.Type.Other)
                            File(context.cacheDir, "velroren-loading").also { resource.copyTo(it) }
                        }
                        .getOrNull()

                // A file that can't be read also gives null, and then the Lottie view stays empty
                // but is still added.
                val jsonString =
                    jsonFile?.let { file -> runCatching { file.readText() }.getOrNull() }

                // Load animation
                jsonString?.also { json ->
                    setAnimation(json.byteInputStream(), null)
                    // REVERSE together with INFINITE makes the animation play forward, then
                    // backward, with no end.
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                    playAnimation()
                }
            }

        val size = 136.dpToPx()
        val params =
            FrameLayoutParams(size, size).apply {
                gravity = Gravity.CENTER // Center position
            }

        addView(lottieView, params)
    }

    /**
     * Called from init; it rebuilds the background with the surface fill at withAlpha(100) each
     * time it runs.
     */
    fun applyBackground() {
        background =
            DrawableBuilder(context).apply {
                fill(AppColors.GradientBackgrounds.SURFACE_FILL.withAlpha(100))
            } .build()
    }
}
