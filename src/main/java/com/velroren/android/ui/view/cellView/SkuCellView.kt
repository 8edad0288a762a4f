/*
 * Lays out product rows with an 80dp square image at the start and three stacked lines beside it:
 * name, SKU and price. The base class gives every child a generated id, because
 * `ConstraintSet.connect` refers to views by id. It then links the three lines to each other in
 * both directions, so they form a vertical chain from the image's top to its bottom.
 * `ProductSummary` runs after this layout is applied: it hides the price, enlarges the image and
 * routes the chain through two extra lines. `CartItemView` fills the base lines from a cart item,
 * and uses the injected `LocationStore` to format the price.
 */
package com.velroren.android.ui.view.cellView

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import com.velroren.android.core.extension.PriceStyle
import com.velroren.android.entity.model.Cart
import com.velroren.android.ui.view.Typography
import units.dpToPx
import app.ui.util.applyConstraintSet
import app.ui.util.formatPrice
import app.ui2.ConstraintLayoutParams
import app.country.manager.LocationStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.localization2.AppColors
import app.localization2.OrderStrings
import styling.applyTypography
import styling.setAttributedText
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.ui.AttributedStringBuilder
import app.ui.NatureTextView
import app.ui.RoundedImageView

abstract class SkuCellView(context: Context) : ConstraintLayout(context), KoinComponent {

    /**
     * Injected lazily through Koin; `CartItemView.bind` passes it to `formatPrice` so the price
     * follows the current country.
     */
    val countryManager: LocationStore by inject()

    /**
     * A generated id is needed before the `ConstraintSet` in `init` can connect this view.
     * Disabling state saving keeps the view out of instance-state save and restore.
     */
    val imageView = RoundedImageView(context, dpToPx(8).toFloat()).apply {
        id = View.generateViewId()
        isSaveEnabled = false
    }
    val nameTextView = createTextView()
    /**
     * Starts from the shared single-line setup, then replaces its M12 typography with the smaller
     * R10 and a muted colour.
     */
    val skuTextView = createTextView().apply {
        applyTypography(Typography.R10)
        setTextColorValue(AppColors.TabColors.TAB_BORDER)
    }
    val priceTextView = NatureTextView(context).apply {
        id = View.generateViewId()
        isSaveEnabled = false
        applyTypography(Typography.M10)
    }

    /**
     * Shared setup for single-line text views. It runs during property initialisation, before
     * `init`, so each returned view already has the id that the constraint calls need.
     */
    fun createTextView() = NatureTextView(context).apply {
        id = View.generateViewId()
        isSaveEnabled = false
        setSingleLineEllipsis()
        applyTypography(Typography.M12)
    }

    init {
        // Half of the pixel value for 20dp, using integer division; if 20dp is 41px, the margin is
        // 20px.
        val leftMargin = dpToPx(20) / 2

        // Both sides use the same pixel value, giving a fixed 80dp square that sets the height of
        // the whole text stack.
        addView(imageView, dpToPx(80).let { ConstraintLayoutParams(it, it) })
        addView(nameTextView, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(skuTextView, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(priceTextView, ConstraintLayoutParams.createMatchWidthWrapHeight())

        ConstraintSet().apply {
            // Cloning first records the sizes of the views just added, so `applyTo` keeps the 80dp
            // image and the match-width text views instead of resetting them.
            clone(this@SkuCellView)
            connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            // Each line's top and bottom point at its neighbours, with the ends on the image's top
            // and bottom. These mutual links make a chain that spreads the three lines over the
            // image's height.
            connect(nameTextView.id, ConstraintSet.START, imageView.id, ConstraintSet.END, leftMargin)
            connect(nameTextView.id, ConstraintSet.TOP, imageView.id, ConstraintSet.TOP)
            connect(nameTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(nameTextView.id, ConstraintSet.BOTTOM, skuTextView.id, ConstraintSet.TOP)

            connect(skuTextView.id, ConstraintSet.START, imageView.id, ConstraintSet.END, leftMargin)
            connect(skuTextView.id, ConstraintSet.TOP, nameTextView.id, ConstraintSet.BOTTOM)
            connect(skuTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(skuTextView.id, ConstraintSet.BOTTOM, priceTextView.id, ConstraintSet.TOP)

            connect(priceTextView.id, ConstraintSet.START, imageView.id, ConstraintSet.END, leftMargin)
            connect(priceTextView.id, ConstraintSet.TOP, skuTextView.id, ConstraintSet.BOTTOM)
            connect(priceTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(priceTextView.id, ConstraintSet.BOTTOM, imageView.id, ConstraintSet.BOTTOM)
            applyTo(this@SkuCellView)
        }
    }

    /**
     * The base `init` has already applied its constraints when this class initialises, so the
     * block below only changes what differs.
     */
    class ProductSummary(context: Context) : SkuCellView(context) {
        val firstLineView = NatureTextView(context).apply {
            applyTypography(Typography.R10)
            setTextColorValue(AppColors.TabColors.TAB_BORDER)
        }
        val secondLineView = NatureTextView(context).apply {
            applyTypography(Typography.R10)
            setTextColorValue(AppColors.TabColors.TAB_BORDER)
        }

        init {
            // With the price gone, the SKU's bottom is re-pointed below, so the chain ends through
            // the two new lines instead.
            priceTextView.visibility = View.GONE

            addView(firstLineView, ConstraintLayoutParams.createMatchWidthWrapHeight())
            addView(secondLineView, ConstraintLayoutParams.createMatchWidthWrapHeight())

            // Enlarging the image to 140dp also lengthens the span the text lines are chained
            // across.
            imageView.updateLayoutParams {
                height = dpToPx(140)
                width = dpToPx(140)
            }

            applyConstraintSet {
                // Seen from the top down, the order becomes SKU, then `secondLineView`, then
                // `firstLineView`, and the last of these is pinned to the image's bottom with a
                // 12dp gap above it.
                skuTextView.bottomAnchor.toTopOf(secondLineView)
                secondLineView.horizontalAnchor.alignWith(skuTextView)
                secondLineView.bottomAnchor.toTopOf(firstLineView)
                firstLineView.horizontalAnchor.alignWith(secondLineView)
                setMargins(firstLineView, dpToPx(12), ConstraintSet.TOP)
                firstLineView.bottomAnchor.alignBottomWith(imageView)
            }
        }
    }

    class CartItemView(context: Context) : SkuCellView(context) {

        fun bind(item: Cart.Item) {
            val sku = item.sku
            // A SKU with no media shows the row without an image.
            val media = sku.medias.firstOrNull()
            // Clearing the drawable when there is no media stops an image from an earlier bind
            // from staying visible.
            if (media != null) imageView.loadImage(media) else imageView.setImageDrawable(null)
            nameTextView.text = sku.product.name
            skuTextView.text = sku.name
            // The builder's attributed parts become the price line; a count of 2 gives the plain
            // prefix "QTY 2 | ".
            priceTextView.setAttributedText(AttributedStringBuilder().apply {
                append(OrderStrings.getString("qty", "QTY"), null)
                append(" ", null)
                append(item.count.toString(), null)
                append(" | ", null)
                // The formatted price's parts are appended as they are, so they keep their own
                // styling after the unstyled quantity prefix.
                parts.addAll(sku.price.formatPrice(countryManager, PriceStyle.SKU_REVIEW).parts)
            })
        }

    }
}
