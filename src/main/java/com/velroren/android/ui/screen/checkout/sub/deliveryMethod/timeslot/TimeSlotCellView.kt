/*
 * A rounded time-slot cell: a time label fills the row, and a trailing label shows disabled text.
 * Disabling it lowers the alpha. Selecting or deselecting it animates the fill towards
 * DEEP_TEAL_FILL or FOCUS_FILL. currentColor is updated on each animation frame, so the next
 * animation starts from whatever color was last drawn.
 */
package com.velroren.android.ui.screen.checkout.sub.deliveryMethod.timeslot

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.velroren.android.core.animation.ColorAnimator
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import app.localization2.AppColors
import styling.applyTypography
import units.dp
import app.ui.NatureTextView

class TimeSlotCellView(context: Context) : LinearLayout(context) {

    val timeTextView: NatureTextView
    val disabledTextView: NatureTextView
    /**
     * Its outline is 2 dp, against 1 dp for the default background. After the first setSelected
     * call, the background comes from this builder in both states.
     */
    private val selectedBuilder: DrawableBuilder = DrawableBuilder(context).apply {
        outlineWidth(2.dp())
        cornerRadius(8.dp())
    }
    /**
     * Starts as the default fill, so the first animation begins from the color the cell is first
     * drawn with.
     */
    private var currentColor: Int = AppColors.InputColors.LIGHTER_GRAY_FILL.raw(context)


    init {
        val defaultBuilder = DrawableBuilder(context).apply {
            fillColor(AppColors.InputColors.LIGHTER_GRAY_FILL)
            outlineWidth(1.dp())
            cornerRadius(8.dp())
        }

        background = defaultBuilder.build()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Horizontal padding is 20 dp with no vertical padding; children are centered vertically.
        setPadding(20.dp(), 0, 20.dp(), 0)

        timeTextView = createTextView()
        addView(timeTextView, LinearParams.LinearParamsFactory.weightWrapHeight())

        disabledTextView = createTextView()
        addView(
            disabledTextView,
            LinearParams.LinearParamsFactory.wrapContent()
        )
    }

    private fun createTextView(): NatureTextView {
        return NatureTextView(context).apply {
            // Each label gets its own generated id. Because saving is turned off, its state is not
            // saved or restored with the view hierarchy.
            id = View.generateViewId()
            isSaveEnabled = false
            includeFontPadding = false
            applyTypography(Typography.M14)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled cells are drawn at 40% opacity.
        alpha = if (enabled) 1f else 0.4f
    }

    // Animates the fill from the current color to the selected or unselected color
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            ColorAnimator.animateColor(
                currentColor,
                AppColors.InputColors.DEEP_TEAL_FILL.raw(context),
                null,
                null
            ) {
                // Storing each frame's color means a reversal partway through starts from the
                // intermediate color.
                currentColor = it
                selectedBuilder.fillColor(currentColor)
                background = selectedBuilder.build()
            }.start()

        } else {
            // The deselected target is FOCUS_FILL, not the LIGHTER_GRAY_FILL the cell started
            // with.
            ColorAnimator.animateColor(
                currentColor,
                AppColors.InputColors.FOCUS_FILL.raw(context),
                null,
                null
            ) {
                currentColor = it
                selectedBuilder.fillColor(currentColor)
                background = selectedBuilder.build()
            }.start()
        }
    }
}
