/*
 * Draws a centered text label on a rounded, filled background that is at least a fixed height.
 * Selecting or deselecting the tag animates the background's alpha over 300 ms instead of
 * switching it at once. setText only changes the label's text.
 */
package app.ui.components

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import app.localization2.AppColors
import app.localization2.ButtonSizes
import units.dpToPx
import app.ui.NatureTextView
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams.LinearParamsFactory
import styling.applyTypography
import animation.Transition
import drawable.DrawableBuilder

@SuppressLint("ViewConstructor")
class TagView(context: Context) : LinearLayout(context) {
    val labelView : NatureTextView

    init {
        labelView = NatureTextView(context).also {
            it.textAlignment = TEXT_ALIGNMENT_CENTER
            it.includeFontPadding = false

            it.applyTypography(Typography.M12)
        }

        // The minimum height is ButtonSizes.SIZE_58 less 16 dp in pixels.
        minimumHeight = ButtonSizes.SIZE_58.minus(dpToPx(16))

        background = DrawableBuilder(context)
                .fill(AppColors.GradientBackgrounds.SURFACE_FILL.argb)
                .cornerRadius(dpToPx(12))
                .build()

        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        addView(labelView, LinearParamsFactory.wrapContent())
    }

    /**
     * Every call, even one that repeats the current state, starts a new 300 ms animator. It runs
     * from the background's current alpha to 255 when selected or to 0 when not.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        val transition =
            if (selected) Transition.BackgroundAlpha(255, background.alpha)
            else Transition.BackgroundAlpha(0, background.alpha)

        transition.createAnimator(this).also {
            it.duration = 300
        }.start()
    }

    fun setText(text: String) {
        labelView.text = text
    }
}
