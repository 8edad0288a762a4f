/*
 * A selectable reason cell made of a bordered title row and a description input below it, which
 * starts collapsed. Selecting the cell animates the title border from light gray to deep teal and
 * expands the input, and deselecting animates the border back and calls animateHeight on the
 * input. Every animation frame changes the stroke color on one shared builder and builds a fresh
 * drawable from it. The current color is kept in a field so each new animation starts from the
 * color on screen.
 */
package com.velroren.android.ui.screen.deleteAccount.reason.sub

import android.content.Context
import com.velroren.android.core.animation.animate
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import units.dpToPx
import drawable.DrawableBuilder
import app.ui2.ExpandableLinearLayout
import app.ui2.margin
import listeners.SelectionAnimatorListener
import app.localization2.AppColors
import resources.Localization
import styling.applyTypography
import app.ui.EditTextHolder
import app.ui.NatureTextView

class DeleteAccountCellView(context: Context) : ExpandableLinearLayout(context) {
    /**
     * Shared by the first background and by every animation frame, which change its stroke in
     * place before building a new drawable.
     */
    private val backgroundBuilder =
        DrawableBuilder(context)
            .apply {
                properties.strokeWidth = 2.dpToPx()
                setStroke(AppColors.InputColors.LIGHT_GRAY_FILL)
                setRadius(8.dpToPx())
            }
    /**
     * Updated on every frame, so deselecting partway through fades back from the color on screen
     * rather than from teal.
     */
    private var backgroundColor = AppColors.InputColors.LIGHT_GRAY_FILL.value
    internal val titleView = NatureTextView(context).apply {
        minimumHeight = 48.dpToPx()
        background = backgroundBuilder.build()
        20.dpToPx().let { padding ->
            setPadding(padding, padding, padding, padding)
        }
        applyTypography(Typography.R14)
    }
    private val descriptionInput = EditTextHolder(context, false).apply {
        setHint(Localization.get("description", "Description"))
    }

    init {
        addView(titleView, LinearParams.matchWidthWrapHeight())
        // The input gets half of 20dp, which is 10dp, on three sides and none on the fourth, and
        // stays collapsed until the cell is selected.
        LinearParams.matchWidthWrapHeight().apply {
            (20.dpToPx() / 2).let { i -> margin(i, i, i, 0) }
            addViewCollapsed(descriptionInput, this)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        descriptionInput.let { input ->
            if (selected) {
                val startColor = backgroundColor
                animate(
                    startColor,
                    AppColors.InputColors.DEEP_TEAL_FILL.value,
                    null,
                    null
                ) { color ->
                    backgroundColor = color
                    backgroundBuilder.apply {
                        properties.strokeWidth = 2.dpToPx()
                        properties.strokeColor = color
                    }.build().apply {
                        titleView.background = this
                    }
                }.apply {
                    // Only the select animation reports to this listener; the deselect animation
                    // below starts without one.
                    addListener(SelectionAnimatorListener(this@DeleteAccountCellView))
                    start()
                }
                expandView(input)
            } else {
                animate(
                    backgroundColor,
                    AppColors.InputColors.LIGHT_GRAY_FILL.value,
                    null,
                    null
                ) { color ->
                    backgroundColor = color
                    backgroundBuilder.apply {
                        properties.strokeWidth = 2.dpToPx()
                        properties.strokeColor = color
                    }.build().apply {
                        titleView.background = this
                    }
                }.start()
                animateHeight(input)
            }
        }
    }

    fun getDescription(): String = descriptionInput.text

    /** The description typed for this reason; the same as [getDescription]. */
    val description: String
        /**
         * The JVM name keeps this getter from clashing with the getDescription() function, which
         * would otherwise have the same signature.
         */
        @JvmName("descriptionText") get() = getDescription()
}
