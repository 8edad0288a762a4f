/*
 * Wraps one full-width button in a padded vertical bar with a layered background. The button comes
 * from the overridable createButton, which is called during construction, and the setters and the
 * title property simply forward to it.
 */
package com.velroren.android.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.LinearLayout
import color.ColorValue
import com.velroren.nzcodebase.ui.LinearParams
import units.dpToPx
import drawable.DrawableBuilder
import drawable.LayerDrawableBuilder
import app.ui.ext.setTextColorValue
import app.localization2.AppColors

open class ButtonContainerView(context: Context) : LinearLayout(context) {

    val button: BaseButton

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // With 20dp of padding on every side, the 90dp minimum leaves room for the button between
        // the padding.
        minimumHeight = 90.dpToPx()
        val background = LayerDrawableBuilder().apply {
            add(DrawableBuilder(getContext()).apply { solidColor(AppColors.InputColors.LIGHT_GRAY_FILL) }.build())
            add(DrawableBuilder(getContext()).apply { solidColor(AppColors.GradientBackgrounds.SURFACE_FILL) }.build())
            inset(0, 1.dpToPx(), 0, 0)
        }.build()
        this.background = background
        val padding = 20.dpToPx()
        this.setPadding(padding, padding, padding, padding)
        // Called from init, before any subclass fields are initialized, so overrides must only
        // build and return the button.
        button = createButton()
        addView(button, LinearParams.matchWidthWrapHeight())
        // A clickable container consumes touches on its padding, so they do not reach views behind
        // it.
        isClickable = true
    }

    fun setOnButtonClickListener(listener: OnClickListener) {
        button.setOnClickListener(listener)
    }

    fun setButtonTitle(title: String) {
        button.text = title
    }

    /** The button's text; the same as [setButtonTitle]. */
    var buttonTitle: String
        get() = button.text.toString()
        /**
         * The JVM name avoids a clash with setButtonTitle(String).
         */
        @JvmName("assignButtonTitle") set(value) = setButtonTitle(value)

    fun setButtonTextColor(color: ColorValue) {
        button.setTextColorValue(color)
    }

    fun setButtonBackground(background: Drawable) {
        button.background = background
    }

    open fun createButton(): BaseButton = BaseButton.SecondaryButton(context)

    /**
     * Only the button's enabled state changes; super is not called, so the container itself keeps
     * its own enabled flag.
     */
    override fun setEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }

    class AltButtonContainerView(context: Context) : ButtonContainerView(context) {

        override fun createButton(): BaseButton = BaseButton.PrimaryButton(context)
    }
}
