/*
 * Draws a help banner inside a vertically padded FrameLayout. The banner is a mint, bordered,
 * rounded row with a contact icon, a prompt, a compact button and a close icon. Tapping the row
 * calls the caller's callback. The close icon is a public field with no click handling here, so
 * the owner must attach its own listener.
 */
package com.velroren.android.ui.screen.navigator.sub

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import units.dpToPx
import drawable.DrawableBuilder
import app.ui.ext.setTextColorValue
import app.ui2.margins
import app.localization2.AppColors
import app.localization2.HomeStrings
import app.localization2.MenuStrings
import app.localization2.SmallSpacing
import styling.setTypography
import app.ui.IconView
import app.ui.NatureTextView

@SuppressLint("ViewConstructor")
class ContactUsView2(context: Context, onContactUsClickListener: () -> Unit) : FrameLayout(context) {

    val closeIcon: IconView

    init {
        val contactIcon = IconView(context).apply {
            setIcon("Contact-us")
            setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
        }
        val textView = NatureTextView(context).apply {
            includeFontPadding = false
            text = HomeStrings.getString("doYouNeedHelp", "Do you need help?")
            setTextColorValue(AppColors.TabColors.TAB_DEEP_GREEN)
        }
        val contactUsButton = BaseButton.TertiaryButton(context).apply {
            // Zeroing the minimum height lets the 4dp vertical padding and the text set the
            // button's height, so it fits the 48dp row.
            minimumHeight = 0
            text = MenuStrings.getString("contactUs", "Contact us")
            setTextColorValue(AppColors.TabColors.TAB_DEEP_GREEN)
            setTypography(Typography.M12)
            this.setPadding(dpToPx(10), dpToPx(4), dpToPx(10), dpToPx(4))
        }
        closeIcon = IconView(context).apply {
            setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
            setIcon("Close")
            // 12dp padding in a 48dp box leaves a 24dp glyph, the same size as the contact icon,
            // while the touch area stays 48dp.
            setPadding(dpToPx(12))

        }
        val parent = this
        // Vertical spacing comes from this outer frame. The inner row gets only 8dp of horizontal
        // padding.
        parent.setPadding(ZERO, SmallSpacing.DEFAULT, ZERO, SmallSpacing.DEFAULT)
        val container = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // This 48dp minimum equals the close icon's size, so the row is never shorter than
            // that icon.
            minimumHeight = dpToPx(48)
            background = DrawableBuilder(context).apply {
                setBackgroundColor(AppColors.InputColors.LIGHT_MINT_FILL)
                setBorderWidth(dpToPx(1))
                setStrokeColor(AppColors.InputColors.FOREST_TEXT)
                setCornerRadius(dpToPx(8))
            }.build()
            this.setOnClickListener { onContactUsClickListener() }
            this.setPadding(
                dpToPx(8),
                ZERO,
                dpToPx(8),
                ZERO,
            )
        }
        val contactIconDimen = dpToPx(24)
        container.addView(contactIcon, LinearParams(contactIconDimen, contactIconDimen))
        container.addView(
            textView,
            LinearParams.weightWrapHeight().apply {
                margins(start = dpToPx(12))
            },
        )
        container.addView(
            contactUsButton,
            LinearParams.wrapContent(),
        )
        val closeIconDimen = dpToPx(48)
        container.addView(closeIcon, LinearParams(closeIconDimen, closeIconDimen))
        this.addView(
            container,
            FrameLayoutParams.matchWidthWrapHeight(),
        )
    }

    companion object {
        const val ZERO = 0
    }
}
