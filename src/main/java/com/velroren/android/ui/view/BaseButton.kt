/*
 * Builds a family of centred, single-line text buttons as nested subclasses of one abstract base.
 * The base sets the shared text style, centring and a 48dp minimum height. Each subclass then sets
 * its own rounded background from DrawableBuilder and its own text colour in its init block.
 * Kotlin runs the base init before a subclass init, so anything a subclass sets replaces the base
 * value, such as PrimaryButton's B16 style over M16. Some backgrounds are exposed through small
 * objects, so other code can build the same drawable without creating a button.
 */
package com.velroren.android.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ui.anim.TouchFader
import drawable.DrawableBuilder
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.localization2.AppColors
import styling.ViewStyler
import app.coroutines.internal.AppUtils

abstract class BaseButton(context: Context) : AppCompatTextView(context, null) {

    init {
        // Runs before every subclass init block, so this M16 style is only a default that
        // subclasses may replace.
        ViewStyler.applyTextStyle(this, Typography.M16)
        setSingleLineEllipsis()
        // Turning off font padding stops TextView from adding extra space above and below the
        // text, so centring depends on the glyphs alone.
        includeFontPadding = false

        gravity = Gravity.CENTER
        textAlignment = View.TEXT_ALIGNMENT_CENTER

        // This is a floor, not a fixed height: larger text or padding can still make the button
        // taller.
        minimumHeight = AppUtils.dpToPx(48)
    }

    /**
     * A disabled button is drawn at half opacity. Any alpha set elsewhere is overwritten the next
     * time this is called.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }

    /**
     * Solid filled button with white bold text. It is the only nested button here that swaps the
     * base text style.
     */
    class PrimaryButton(context: Context) : BaseButton(context) {
        init {
            background = DrawableBuilder(context).apply {
                cornerRadius(AppUtils.dpToPx(8))
                fillColor(AppColors.ButtonColors.ERROR_FILL)
            }.build()
            TouchFader(this, 255, 200, 8)

            setTextColorValue(AppColors.ButtonColors.ChipColors.WHITE_FILL)
            // Comes after the base init, so B16 replaces the M16 style the base applied.
            ViewStyler.applyTextStyle(this, Typography.B16)

        }
        /**
         * Declared inside PrimaryButton but extends BaseButton directly, so it gets none of
         * PrimaryButton's fill or TouchFader. Callers reach it as
         * BaseButton.PrimaryButton.PrimaryOutlineButton.
         */
        class PrimaryOutlineButton(context: Context) : BaseButton(context) {
            init {
                background = DrawableBuilder(context).apply {
                    cornerRadius(AppUtils.dpToPx(8))
                    strokeColor(AppColors.ButtonColors.SURFACE_FILL)
                    // Set as a builder property inside apply, unlike the other settings, which are
                    // calls.
                    strokeWidth = AppUtils.dpToPx(2)
                }.build()


                ViewStyler.applyTextStyle(this, Typography.B16)
               setTextColorValue(AppColors.ButtonColors.ChipColors.ERROR_FILL)
            }
        }
    }


    class SecondaryButton(context: Context) : BaseButton(context) {
        init {
            // Builds the same drawable as SecondaryButtonBackground.createBackground. The two look
            // the same only while both keep the same radius and colour.
            background =DrawableBuilder(context).apply {
                cornerRadius(AppUtils.dpToPx(8))
                fillColor(AppColors.ButtonColors.PRIMARY_TEXT)
            }.build()
            TouchFader(this, 255, 200, 8)
            setTextColorValue(AppColors.ButtonColors.ChipColors.WHITE_FILL)
        }

        companion object {
            /** The solid background of SecondaryButton (as [SecondaryButtonBackground]). */
            fun createBackground(context: Context): Drawable = SecondaryButtonBackground.createBackground(context)
        }

        /** The outline form: a 2dp stroke in the solid button's colour, no fill. */
        object Outline {
            /**
             * Reuses the toggle's selected background, whose stroke colour is the solid
             * SecondaryButton's fill colour.
             */
            fun createBackground(context: Context): Drawable =
                SecondaryToggleButton.ToggleBackgrounds.createSelectedBackground(context)
        }

        object SecondaryButtonBackground {
            fun createBackground(context: Context): Drawable {
                return DrawableBuilder(context).apply {
                    cornerRadius(AppUtils.dpToPx(8))
                    fillColor(AppColors.ButtonColors.PRIMARY_TEXT)
                }.build()
            }
        }

        /**
         * Outline button with no TouchFader. Its stroke colour shows whether it is selected.
         */
        class SecondaryToggleButton(context: Context) : BaseButton(context) {
            init {
                background = ToggleBackgrounds.createUnselectedBackground(context)

                setTextColorValue(AppColors.ButtonColors.ChipColors.DEEP_GREEN_FILL)
            }

            /**
             * super runs first so the selected state is recorded before the background changes. A
             * new drawable is built on every call, even when the state has not changed.
             */
            override fun setSelected(selected: Boolean) {
                super.setSelected(selected)
                background = if (selected) {
                    ToggleBackgrounds.createSelectedBackground(context)
                } else {
                    ToggleBackgrounds.createUnselectedBackground(context)
                }
            }

            object ToggleBackgrounds {
                fun createSelectedBackground(context: Context): Drawable {
                    return DrawableBuilder(context).apply {
                        cornerRadius(AppUtils.dpToPx(8))
                        strokeColor(AppColors.ButtonColors.PRIMARY_TEXT)
                        strokeWidth = AppUtils.dpToPx(2)
                    }.build()
                }

                fun createUnselectedBackground(context: Context): Drawable {
                    return DrawableBuilder(context).apply {
                        cornerRadius(AppUtils.dpToPx(8))
                        strokeColor(AppColors.ButtonColors.SURFACE_FILL)
                        strokeWidth = AppUtils.dpToPx(2)
                    }.build()
                }
            }
        }
    }
    /**
     * Filled button whose background comes from TertiaryButtonBackground, so reused copies always
     * match.
     */
    class TertiaryButton(context: Context) : BaseButton(context) {
        init {
            background = TertiaryButtonBackground.createBackground(context)
            TouchFader(this, 255, 200, 8)
            setTextColorValue(AppColors.ButtonColors.ChipColors.BORDER_FILL)
        }

        object TertiaryButtonBackground {
            fun createBackground(context: Context): Drawable {
                return DrawableBuilder(context).apply {
                    cornerRadius(AppUtils.dpToPx(8))
                    fillColor(AppColors.ButtonColors.ACCENT_FILL)
                }.build()
            }
        }

        /**
         * Nested in TertiaryButton but extends BaseButton directly. Its stroke uses the tertiary
         * fill colour, and it has no TouchFader.
         */
        class TertiaryOutlineButton(context: Context) : BaseButton(context) {
            init {
                background = DrawableBuilder(context).apply {
                    cornerRadius(AppUtils.dpToPx(8))
                    strokeColor(AppColors.ButtonColors.ACCENT_FILL)
                    strokeWidth = AppUtils.dpToPx(2)
                }.build()
                setTextColorValue(AppColors.ButtonColors.ChipColors.AMBER_FILL)
            }
        }
    }
}
