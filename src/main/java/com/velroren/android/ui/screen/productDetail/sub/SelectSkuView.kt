/*
 * Lists a product's SKUs as chips, each an image followed by the SKU name, in a wrapping container
 * under a title, and reports which one the user picks. bindProduct clears and rebuilds every chip
 * and marks the one whose detailedId equals the product's selectedUiSku. A click writes the chip's
 * sku into uiProduct.selectedUiSku and then calls onSkuSelected. SkuOptionView holds three color
 * transitions, playing them forward when it becomes selected and reversed when it is deselected.
 */
package com.velroren.android.ui.screen.productDetail.sub

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import animation.Transition.BackgroundColorTransition
import animation.Transition.StrokeColorTransition
import animation.Transition.TextColorTransition
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.JustifyContent
import com.velroren.android.core.product.UiProduct
import com.velroren.android.core.product.UiSku
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import drawable.DrawableBuilder
import com.google.android.flexbox.FlexboxLayout
import app.ui2.margins
import styling.applyTypography
import app.ui.ext.setTextColorValue
import app.localization2.AppColors
import app.localization2.AppColors.InputColors
import app.localization2.AppColors.TabColors
import app.localization2.ProductStrings
import units.dpToPx
import app.ui.NatureTextView
import app.ui.RoundedImageView

@SuppressLint("ViewConstructor")
class SelectSkuView(
    context: Context,
    private val onSkuSelected: (UiSku.DetailedUiSku) -> Unit
) : LinearLayout(context) {

    private val optionContainer = FlexboxLayout(context).apply {
        justifyContent = JustifyContent.FLEX_START
        alignItems = AlignItems.CENTER
    }

    init {
        val title = NatureTextView(context).apply {
            text = ProductStrings.getString("selectProductOptions",
                "Select Product Options")
            applyTypography(Typography.M14)
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }

        orientation = VERTICAL

        addView(title, LinearParams.matchWidthWrapHeight())
        addView(
            optionContainer,
            LinearParams.matchWidthWrapHeight()
        )
    }

    fun bindProduct(uiProduct: UiProduct.DetailedUiProduct) {
        optionContainer.removeAllViews()

        for (sku in uiProduct.skus) {
            val v = SkuOptionView(context).apply {
                // Selection is decided by detailedId, so an equal-id copy of the selected sku
                // still counts. A new chip starts unselected, so the matching chip animates in on
                // each bind.
                isSelected =
                    sku.detailedModel.detailedId == uiProduct.selectedUiSku.detailedModel.detailedId
                label.text = sku.detailedModel.name
                // Only the first media is shown; a sku without media passes null to loadImage.
                image.loadImage(sku.detailedModel.medias.firstOrNull())
            }

            optionContainer.addView(
                v, LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    margins(0, dpToPx(16), dpToPx(16), 0)
                })
            // The model is updated before the callback, so the listener already sees the new
            // selectedUiSku. The chips themselves are not re-highlighted here.
            v.setOnClickListener {
                uiProduct.selectedUiSku = sku
                onSkuSelected.invoke(sku)
            }
        }
    }

    class SkuOptionView(context: Context) : LinearLayout(context) {
        val label = NatureTextView(context).apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            includeFontPadding = false
            applyTypography(Typography.M12)
        }
        val image = RoundedImageView(context, 0f)

        /**
         * The three transitions hold the selecting direction. Deselection builds reversed copies
         * from their toColor and fromColor, so changing a color here changes both directions.
         */
        val bgTransition = BackgroundColorTransition(
            InputColors.FOCUS_FILL,
            InputColors.MINT_FILL
        )

        val borderTransition = StrokeColorTransition(
            InputColors.FOCUS_FILL,
            InputColors.DEEP_TEAL_FILL
        )

        /**
         * The text color is animated on the label, not on the chip itself.
         */
        val textTransition = TextColorTransition(
            TabColors.TAB_FILL,
            TabColors.TAB_DEEP_GREEN
        )

        init {
            background = DrawableBuilder(context).apply {
                solidColor = InputColors.FOCUS_FILL
                strokeColor = InputColors.FOCUS_FILL
                strokeWidth = dpToPx(2)
                cornerRadius = dpToPx(8)
            }.build()

            orientation = HORIZONTAL
            gravity = Gravity.CENTER

            val padding = dpToPx(8)
            setPadding(padding, padding, padding, padding)

            addView(label, LinearParams.wrapContent())
            val imageSize = dpToPx(28)
            // The image goes in front of the label.
            addView(
                image,
                0,
                LinearParams(imageSize, imageSize).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    margins(0, 0, dpToPx(4), 0)
                }
            )
        }

        /**
         * Reading isSelected before super.setSelected gives the old state. Repeating the current
         * value only forwards the call, while a real change starts the animators and then stores
         * the new state. For a new chip bound as selected, the change from false to true fades the
         * fill from focus to mint, the stroke from focus to deep teal and the label text from tab
         * fill to deep green, all together.
         */
        override fun setSelected(selected: Boolean) {
            if (isSelected == selected) {
                super.setSelected(selected)
                return
            }

            if (selected) {
                AnimatorSet().apply {
                    playTogether(
                        bgTransition.createAnimator(this@SkuOptionView),
                        borderTransition.createAnimator(this@SkuOptionView),
                        textTransition.createAnimator(label)
                    )
                }.start()
            } else {
                // Plays the reverse run back to the unselected colors.
                AnimatorSet().apply {
                    playTogether(
                        BackgroundColorTransition(bgTransition.toColor, bgTransition.fromColor).createAnimator(this@SkuOptionView),
                        StrokeColorTransition(borderTransition.toColor, borderTransition.fromColor).createAnimator(this@SkuOptionView),
                        TextColorTransition(textTransition.toColor, textTransition.fromColor).createAnimator(label)
                    )
                }.start()
            }

            super.setSelected(selected)
        }

    }
}
