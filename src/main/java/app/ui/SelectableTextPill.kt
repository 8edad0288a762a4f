/*
 * Rounded pill with a centered NatureTextView that animates between unselected and selected
 * colors. Each of the three transitions goes from the unselected color to the selected one, for
 * the background, the stroke and the text. setSelected plays all three together when selecting,
 * and plays copies with the colors swapped when deselecting. Text can be set as a plain string, as
 * attributed text or by changing the typography.
 */
package app.ui

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import animation.Transition.BackgroundColorTransition
import animation.Transition.StrokeColorTransition
import animation.Transition.TextColorTransition
import app.coroutines.internal.AppUtils
import app.localization2.AppColors
import color.ColorValue
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import styling.ViewStyler

@SuppressLint("ViewConstructor")
open class SelectableTextPill @JvmOverloads constructor(
    context: Context,
    cornerRadius: Int = AppUtils.dpToPx(value = 8),
    backgroundColor: ColorValue = AppColors.InputColors.FOCUS_FILL,
    selectedBackgroundColor: ColorValue = AppColors.InputColors.MINT_FILL,
    selectedStrokeColor: ColorValue = AppColors.InputColors.DEEP_TEAL_FILL,
    unSelectedStrokeColor: ColorValue = AppColors.InputColors.FOCUS_FILL
) : LinearLayout(context) {
    /**
     * fromColor is the unselected background and toColor the selected one. The deselect path
     * builds a reversed copy of this pair.
     */
    private val backgroundTransition = BackgroundColorTransition(
        backgroundColor,
        selectedBackgroundColor
    )
    private val strokeTransition = StrokeColorTransition(
        unSelectedStrokeColor,
        selectedStrokeColor
    )

    /**
     * The text always goes from tab fill to deep green, whatever colors are passed to the
     * constructor.
     */
    private val textTransition = TextColorTransition(
        AppColors.TabColors.TAB_FILL,
        AppColors.TabColors.TAB_DEEP_GREEN
    )
    var animationDuration = 300L
    val textView: NatureTextView

    init {
        // The drawable starts in the unselected colors, so the first select animation begins from
        // what is already on screen.
        val drawable = DrawableBuilder(context)
            .fill(backgroundColor)
            .stroke(unSelectedStrokeColor)
            .strokeWidth(AppUtils.dpToPx(value = 2))
            .corner(cornerRadius.toFloat())
            .build()

        animationDuration = 300
        background = drawable

        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        textView = NatureTextView(context).apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            // Turning off font padding lets the pill's center gravity center the glyphs
            // themselves.
            includeFontPadding = false
            ViewStyler.setTypography(this, Typography.M12)
        }

        addView(
            textView,
            LinearParams.wrapContent()
        )
    }

    fun setAttributedText(
        attributedStringBuilder: AttributedStringBuilder
    ) {
        ViewStyler.setAttributedText(textView, attributedStringBuilder)
    }

    /**
     * Animates only on a real change. For example, setSelected(true) on a pill that is already
     * selected plays no animation but still reaches super.
     */
    override fun setSelected(selected: Boolean) {
        if (isSelected != selected) {
            if (selected) {
                AnimatorSet().apply {
                    playTogether(
                        backgroundTransition.createAnimator(this@SelectableTextPill),
                        strokeTransition.createAnimator(this@SelectableTextPill),
                        textTransition.createAnimator(textView)
                    )
                }.start()
            } else {
                // New transitions with from and to swapped animate the selected colors back to the
                // unselected ones.
                AnimatorSet().apply {
                    playTogether(
                        // REVERSED
                        BackgroundColorTransition(
                            backgroundTransition.toColor,
                            backgroundTransition.fromColor
                        ).createAnimator(this@SelectableTextPill),
                        // REVERSED
                        StrokeColorTransition(
                            strokeTransition.toColor,
                            strokeTransition.fromColor
                        ).createAnimator(this@SelectableTextPill),
                        // REVERSED
                        TextColorTransition(
                            textTransition.toColor,
                            textTransition.fromColor
                        ).createAnimator(textView)
                    )
                }.start()
            }
        }
        // Runs after the check, so isSelected still held the old state while the direction was
        // chosen.
        super.setSelected(selected)
    }

    var skipNextSelectAnimation: Boolean = false

    /**
     * Reading gives plain text, so any spans from setAttributedText are lost on the way through
     * this property.
     */
    var text: String
        get() = this.textView.text.toString()
        set(value) {
            this.textView.text = value
        }

    /** The typography last set (see [setTypography]). */
    var typography: Typography? = null
        /**
         * A JvmName is needed because the setter's JVM signature would otherwise clash with
         * setTypography(Typography). A null value is stored without changing the text style.
         */
        @JvmName("assignTypography") set(value) {
            field = value
            value?.let { setTypography(it) }
        }

    fun setTypography(typography: Typography) {
        ViewStyler.setTypography(textView, typography)
    }
}
