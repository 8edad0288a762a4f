/*
 * Applies animation frames to one of four targets chosen by kind. These are a TouchFader's
 * background alpha, a pager controller's icon rotation, a product cell's frame width, or, for any
 * other kind, a view's horizontal translation. Each branch casts animatedValue to the type its
 * animator produces: Int for alpha and width, Float otherwise.
 */
package app.ui.events

import android.animation.ValueAnimator
import com.velroren.android.ui.view.NatureQuantitySelector

class TargetAnimatorUpdateListener(
    val kind: Int,
    val target: Any
) : // android.animation.ValueAnimator$AnimatorUpdateListener
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            1 -> { // TouchFader — alpha animation
                val fader = target as app.ui.anim.TouchFader
                val alpha = animation.animatedValue as Int
                // Drawable alpha takes an Int from 0 (transparent) to 255 (opaque).
                fader.view.background.alpha = alpha
            }

            2 -> { // ViewPagerController
                val controller = target as com.velroren.android.ui.screen.onboarding.sub.ViewPagerController
                // Turns the next-page icon with the animation.
                controller.nextIcon.rotation = animation.animatedValue as Float
            }

            3 -> { // NatureQuantitySelector.ProductCell — width animation
                val selectorView = target as NatureQuantitySelector.ProductCell
                val value = animation.animatedValue as Int
                val lp = selectorView.negativeFrameLayout.layoutParams
                // The params are set back after the width change so the frame remeasures at the
                // new width on each frame.
                lp.width = value
                selectorView.negativeFrameLayout.layoutParams = lp
            }

            else -> { // 4 — enter view translation
                val view = target as android.view.View
                val translation = animation.animatedValue as Float
                view.translationX = translation
            }
        }
    }
}
