/*
 * A horizontal bar of two round buttons, back and next, that drives a ViewPager2 and follows its
 * current page. Once setViewPager attaches a pager, its page callback shows the back button only
 * away from the first page. On the last page the callback also spins the next icon and fades it to
 * amber, and it fades back to white when leaving. Back jumps to page 0, and next advances one page
 * or, on the last page, calls onDoneClickListener. The lastPage flag and nextIcon are the state
 * shared between the callback and the animation.
 */
package com.velroren.android.ui.screen.onboarding.sub

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.localization2.AppColors
import color.ColorValue
import com.velroren.android.core.animation.AnimationUtils
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import app.ui2.applyMargins
import app.onboarding.anim.OnboardingRotationResetAltListener
import app.onboarding.anim.OnboardingRotationResetListener
import units.dpToPx
import app.ui.ext.isRtl
import app.ui.IconView

/**
 * (1) Simple implementation that changes arrows when reaching last onboarding page
 * (2) Does not support modifying current page via its API
 *
 */
@SuppressLint("ViewConstructor")
class ViewPagerController(context: Context, val onDoneClickListener: () -> Unit)
    : LinearLayout(context)
{
    companion object {
        const val DEFAULT_PAGE = 0
    }

    /**
     * Assigning this directly skips callback registration; setViewPager keeps the callback bound
     * to the pager.
     */
    var viewPager: ViewPager2? = null

    /**
     * The renamed setter avoids a JVM signature clash with the private setLastPage(Boolean)
     * method.
     */
    @set:JvmName("assignLastPage") var lastPage = false

    /**
     * One builder serves both buttons; build() creates each background, and the color animation
     * later calls fill on this same builder.
     */
    private val backgroundDrawable = DrawableBuilder(context).apply {
        oval()
        strokeColor(AppColors.SnackbarColors.WHITE_TEXT)
        setCornerRadius(2.dpToPx())
    }
    private lateinit var backButton: FrameLayout
    private lateinit var nextButton: FrameLayout

    lateinit var nextIcon : IconView

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // With four items, selecting position 3 makes isDonePage true, and selecting position 0
        // hides the back button.
        override fun onPageSelected(pos: Int) {
            val adapter = viewPager?.adapter
            val isDonePage =
                adapter != null && pos == adapter.itemCount - 1
            setLastPage(isDonePage)

            // INVISIBLE rather than GONE keeps the back button's space, so the next button does
            // not shift.
            backButton.visibility = if(pos != DEFAULT_PAGE) VISIBLE else INVISIBLE
        }
    }


    init {

        val sizeButton = 50.dpToPx()
        val paddingIcon = 5.dpToPx()
        val sizeIcon = 10.dpToPx()

        this.orientation = HORIZONTAL

        // The enabled transitions animate the back button as its visibility toggles.
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.APPEARING)
            enableTransitionType(LayoutTransition.DISAPPEARING)
        }

        addView(
            FrameLayout(context)
                .apply {
                    visibility = View.INVISIBLE
                    setPadding(paddingIcon, paddingIcon, paddingIcon, paddingIcon)
                    setOnClickListener {
                        // Back returns straight to the first page, not to the previous one.
                        viewPager?.setCurrentItem(DEFAULT_PAGE, true)
                    }
                    addView(
                        IconView(context)
                            .apply {
                                background = backgroundDrawable.build()
                                setPadding(sizeIcon)
                                icon = if(context.isRtl) "Arrow-Right" else "Arrow-Left"
                                setColor(AppColors.SnackbarColors.WHITE_TEXT)
                            },
                        FrameLayoutParams.fillViewAsFrame()
                    )
                }
                .also { this.backButton = it },
            LinearParams.fillParentAsLinear(sizeButton, sizeButton).apply { applyMargins(0, 0, 20.dpToPx() / 2, 0) }
        )

        addView(
            FrameLayout(context)
                .apply {
                    setPadding(paddingIcon, paddingIcon, paddingIcon, paddingIcon)
                    setOnClickListener {
                        viewPager?.apply {
                            // Without an adapter the click does nothing.
                            val itemsCount = adapter?.itemCount ?: return@apply
                            // With four items, currentItem 2 moves to 3, and at 3 the done
                            // listener runs instead.
                            if(currentItem < itemsCount -1)
                                setCurrentItem(currentItem + 1, true)
                            else
                                onDoneClickListener.invoke()
                        }
                    }
                    addView(
                        IconView(context)
                            .apply {
                                background = backgroundDrawable.build()
                                setPadding(sizeIcon)
                                // The arrow points along the reading direction, leftward in RTL
                                // layouts.
                                icon = nextIconRes
                                setColor(AppColors.SnackbarColors.WHITE_TEXT)
                            }
                            .also { nextIcon = it },
                        FrameLayoutParams.fillViewAsFrame()
                    )
                }
                .also { this.nextButton = it },
            LinearParams.fillParentAsLinear(sizeButton, sizeButton)
        )
    }


    /**
     * The old pager's callback is removed before the new one registers, so no pager gets two
     * callbacks. Null just detaches.
     */
    // A JVM name of its own, since the public var viewPager already has a setViewPager setter.
    @JvmName("attachViewPager")
    fun setViewPager(viewPager: ViewPager2?) {
        this.viewPager?.apply {
            unregisterOnPageChangeCallback(pageChangeListener)
        }
        this.viewPager = viewPager

        this.viewPager?.apply {
            registerOnPageChangeCallback(pageChangeListener)
        }
    }


    /**
     * Re-evaluated on every read, so it follows the context's current layout direction.
     */
    private val nextIconRes get() =
        if (context.isRtl) "Arrow-Left" else "Arrow-Right"


    private fun setLastPage(newValue: Boolean) {
        // Only a change of state animates, since onPageSelected fires on every selection,
        // including repeats of the same kind of page.
        if(lastPage != newValue) {
            with(nextIcon) {

                fun animate(endRotation: Float, endColor: Int) {
                    AnimatorSet().apply {
                        playTogether(
                            ValueAnimator.ofFloat(rotation, endRotation).apply {
                                addUpdateListener {
                                    rotation = this.animatedValue as Float
                                    if (this.animatedFraction >= 0.6f)
                                        icon = nextIconRes
                                }
                                addListener(if(newValue) OnboardingRotationResetAltListener(this@ViewPagerController) else OnboardingRotationResetListener(this@ViewPagerController))
                            },
                            AnimationUtils.createColorAnimation(
                                // With no color set yet, the animation starts at the end color.
                                currentColor?.getColor(this@ViewPagerController.context) ?: endColor,
                                endColor,
                                null,
                                null
                            ) { newColor ->
                                background = backgroundDrawable
                                    .fill(newColor)
                                    .build()
                                // The icon tint follows the same animated color as the filled
                                // background.
                                setColor(ColorValue(newColor, newColor))
                            }
                        )
                    }.start()
                }

                // Both cases spin to 360 degrees and differ only in end color: amber on the last
                // page, white elsewhere.
                if(newValue)
                    animate(360f, AppColors.SnackbarColors.AMBER_TEXT.getColor(this@ViewPagerController.context))
                else
                    animate(360f, AppColors.SnackbarColors.WHITE_TEXT.getColor(this@ViewPagerController.context))
            }
        }
        // Set unconditionally after any animation starts, so the next callback compares against
        // the new state.
        lastPage = newValue
    }
}
