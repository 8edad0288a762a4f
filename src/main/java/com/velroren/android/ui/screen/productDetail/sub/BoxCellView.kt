/*
 * Builds one selectable package cell from a UiSku.UiBox: the box name centered across the top, an
 * optional badge with a short description along the bottom, and a price block centered vertically
 * at the end edge. Each child reads the box once in its property initializer, and init then adds
 * the children and sets their constraints, so a cell's content does not change after construction.
 * Selection changes only colors: setSelected animates the stroke and fill between the focus color
 * the background starts with and a deep-teal stroke over a mint fill.
 */
package com.velroren.android.ui.screen.productDetail.sub

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import animation.Transition.BackgroundColorTransition
import animation.Transition.StrokeColorTransition
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.util.ensureViewId
import com.velroren.android.core.extension.SimpleConstraintSet
import com.velroren.android.core.product.UiSku
import com.velroren.android.ui.view.Typography
import app.ui.util.constraints
import drawable.DrawableBuilder
import app.ui2.ConstraintLayoutParams.ConstraintParamsFactory
import styling.applyTypography
import styling.setAttributedText
import app.ui.ext.setTextColorValue
import app.localization2.AppColors
import app.localization2.AppColors.InputColors
import app.localization2.AppColors.TabColors
import app.localization2.ProductStrings
import units.dpToPx
import app.ui.AttributedStringBuilder
import app.ui.NatureTextView

@SuppressLint("ViewConstructor")
class BoxCellView(context: Context, box : UiSku.UiBox) : ConstraintLayout(context) {

    val titleView : NatureTextView = NatureTextView(context).apply {
        text = box.model.name
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        applyTypography(Typography.M14)
    }

    val priceView : NatureTextView = NatureTextView(context).apply {
        includeFontPadding = false
        textAlignment = View.TEXT_ALIGNMENT_CENTER

        // When an old price is present, it becomes a struck-through first line and the current
        // price a second line, each prefixed by the currency and a space. For currency C, old
        // 12.00 and current 9.50, the text reads "C 12.00" crossed out, a line break, then "C
        // 9.50".
        val price = box.uiPrice.value
        val priceString = AttributedStringBuilder().apply {
            price.formattedOld?.let {
                append(
                    "${price.currency} $it",
                    AttributedStringBuilder.Attribute(Typography.M12, AppColors.TabColors.TAB_ACTIVE, lineThrough = true)
                )
                append("\n")
            }

            append(price.currency)
            append(" ")
            append(price.formattedCurrent)
        }

        setAttributedText(priceString)
        applyTypography(Typography.M14)
    }

    val badgeView : NatureTextView = NatureTextView(context).apply {
        // The badge and its description share the same null check, so the description never shows
        // without its badge; GONE removes both from layout when there is no badge.
        visibility = if(box.uiPrice.badge != null) View.VISIBLE else View.GONE
        includeFontPadding = false
        applyTypography(Typography.M12)
        setPadding(dpToPx(8),dpToPx(4),dpToPx(8),dpToPx(4))
        box.uiPrice.badge?.let {
            text = it.text
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so a
            // badge color in an unparseable format fails construction of the whole cell.
            setTextColor(Color.parseColor(it.textColor))
            background = DrawableBuilder(context).apply {
                properties.solidColor = Color.parseColor(it.backgroundColor)
                strokeColor = InputColors.LIGHT_GRAY_FILL
                strokeWidth = dpToPx(1)
                rectangle()
            }.build()
        }
    }

    val badgeDescView = NatureTextView(context).apply {
        visibility = if(box.uiPrice.badge != null) View.VISIBLE else View.GONE
        includeFontPadding = false
        applyTypography(Typography.M12)
        setTextColorValue(TabColors.TAB_ACTIVE)
        text = ProductStrings.getString("nuboxesBadgeDesc", "Saved by packaging")
    }

    init {
        background = DrawableBuilder(context).apply {
            solidColor = InputColors.FOCUS_FILL
            strokeColor = InputColors.FOCUS_FILL
            strokeWidth = dpToPx(2)
            cornerRadius = dpToPx(8)
        }.build()
        minHeight = dpToPx(82)

        val padding = dpToPx(16)
        setPadding(padding, padding, padding, padding)

        addView(titleView, ConstraintParamsFactory.createMatchWidthWrapHeight())
        addView(priceView, ConstraintParamsFactory.createWrapBoth())

        addView(badgeView, ConstraintParamsFactory.createWrapBoth())
        addView(badgeDescView, ConstraintParamsFactory.createMatchWidthWrapHeight())

        // Title and badge form a spread-inside vertical chain from the parent's top to its bottom.
        // This pins the title to the top edge and the badge to the bottom edge, with any extra
        // space from the 82dp minimum height between them. The description stays outside the
        // chain, placed 4dp after the badge and aligned to its baseline.
        constraints {
            createVerticalChain(
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                intArrayOf(titleView.ensureViewId(), badgeView.ensureViewId()), null,
                SimpleConstraintSet.ChainStyle.SPREAD_INSIDE.value
            )

            // These lines read the plain id because the chain call above has already run
            // ensureViewId on the title and the badge.
            connect(titleView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(badgeView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(badgeDescView.ensureViewId(), ConstraintSet.START, badgeView.id, ConstraintSet.END, dpToPx(4))
            connect(badgeDescView.id, ConstraintSet.BASELINE, badgeView.id, ConstraintSet.BASELINE)

            // The price is centered on the parent's full height, independent of the chain.
            centerVertically(priceView.ensureViewId(), ConstraintSet.PARENT_ID)
            connect(priceView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
    }

    override fun setSelected(selected: Boolean) {
        // The old state must be read before super.setSelected updates it. Setting the same value
        // again only forwards the call, so a rebind does not replay animations. A change from
        // false to true runs the stroke and fill transitions together, from the focus color toward
        // teal and mint.
        val diff = isSelected != selected
        super.setSelected(selected)
        if (!diff) return

        if (selected) {
            AnimatorSet().apply {
                playTogether(
                    StrokeColorTransition(
                        InputColors.FOCUS_FILL,
                        InputColors.DEEP_TEAL_FILL
                    ).createAnimator(this@BoxCellView),
                    BackgroundColorTransition(
                        InputColors.FOCUS_FILL,
                        InputColors.MINT_FILL
                    ).createAnimator(this@BoxCellView),
                )
            }.start()
        } else {
            // Deselection plays the same two transitions in reverse, returning to the colors set
            // in init.
            AnimatorSet().apply {

                playTogether(
                    StrokeColorTransition(
                        InputColors.DEEP_TEAL_FILL,
                        InputColors.FOCUS_FILL
                    ).createAnimator(this@BoxCellView),
                    BackgroundColorTransition(
                        InputColors.MINT_FILL,
                        InputColors.FOCUS_FILL
                    ).createAnimator(this@BoxCellView),
                )
            }.start()
        }
    }
}
