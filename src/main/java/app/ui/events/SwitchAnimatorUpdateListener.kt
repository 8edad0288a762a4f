/*
 * Forwards each ValueAnimator frame to one of six targets chosen by kind. The value is read as an
 * Int for the color callback and for widths, and as a Float for translation, rotation and scale.
 * The animator must produce the matching number type, since each branch casts animatedValue
 * directly. Kinds 1 to 5 are matched explicitly; any other value is treated as a wheel picker
 * cell.
 */
package app.ui.events

import android.animation.ValueAnimator
import com.velroren.android.ui.view.NatureQuantitySelector
import com.velroren.android.ui.view.NatureWheelPickerView

class SwitchAnimatorUpdateListener(
    val kind: Int,
    val target: Any
) : // android.animation.ValueAnimator$AnimatorUpdateListener
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            1 -> { // animateColor callback
                (target as (Int) -> Unit).invoke(animation.animatedValue as Int)
            }

            2 -> { // LoginBottomSheetDialogView
                (target as android.view.View).translationX = animation.animatedValue as Float
            }

            3 -> { // ViewPagerController
                val controller = target as com.velroren.android.ui.screen.onboarding.sub.ViewPagerController
                controller.nextIcon.rotation = animation.animatedValue as Float
                // From 60% of the animation onward the icon shows the checkmark. setIcon is called
                // again on every later frame, for example at fractions 0.6, 0.8 and 1.0.
                if (animation.animatedFraction >= 0.6f) {
                    controller.nextIcon.setIcon("g_checkmark-outline")
                }
            }

            4 -> { // ProductCell width animation
                val selectorView = target as NatureQuantitySelector.ProductCell
                val value = animation.animatedValue as Int

                // Update the selector view width
                val lp1 = selectorView.quantitySelectorView.layoutParams
                // The params are changed and then set back because assigning layoutParams requests
                // a layout; changing the width alone would not remeasure the view.
                lp1.width = value
                selectorView.quantitySelectorView.layoutParams = lp1

                // Update the background view width
                val lp2 = selectorView.backgroundView.layoutParams
                // The background width follows the selector width on every frame, so the two stay
                // the same size.
                lp2.width = value
                selectorView.backgroundView.layoutParams = lp2
            }

            5 -> { // ExpandIcon rotation
                val view = target as app.ui.ExpandIcon
                view.rotation = animation.animatedValue as Float
            }

            else -> { // 6 — CellView in NatureWheelPickerView scale animation
                val cellView = target as NatureWheelPickerView.CellView
                val scale = animation.animatedValue as Float
                // Both axes get the same factor, so the text scales without distortion.
                cellView.textView.scaleX = scale
                cellView.textView.scaleY = scale
            }
        }
    }
}
