/*
 * A grid cell for one subscription package item. It stacks an image, a title, a subtitle and a
 * price in a column, with a quantity selector anchored to the price row and a heart icon pinned to
 * the top-end corner. Every child is created and added in init before the constraints block runs,
 * so each view the block refers to is already a child. The three click callbacks are only held as
 * properties. The only cleanup is clearSubscriptions, which disposes the quantity selector's count
 * subscription and then nulls it.
 */
package com.velroren.android.ui.screen.subscription.detail.sub

import android.annotation.SuppressLint
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.velroren.android.core.extension.SimpleConstraintSet.Sides
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.screen.subscription.detail.core.UIPackageDetail
import com.velroren.android.ui.view.NatureQuantitySelector
import com.velroren.android.ui.view.Typography
import app.ui.util.constraints
import units.dp
import io.reactivex.internal.subscriptions.SubscriptionHelper
import app.ui2.ConstraintLayoutParams
import listing.Clearable
import app.localization2.AppColors
import styling.textStyle
import app.ui.ext.setMaxLinesEllipsize
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.RoundedImageView

@SuppressLint("ViewConstructor")
class PackageItemCellView(
    context: Context,
    val onSaveToListClickListener: (Sku.Product) -> Unit,
    val onReachedMaxClickListener: (UIPackageDetail.Item.UiSku) -> Unit,
    val onReachedMinClickListener: (UIPackageDetail.Item.UiSku) -> Unit,
) : ConstraintLayout(context), Clearable {
    /**
     * Shared 5 dp gap, used as the horizontal margin of the text rows and selector, and as the gap
     * between the image and the title.
     */
    val spacing = 5.dp

    val imageView: RoundedImageView

    val titleView: NatureTextView

    val subtitleView: NatureTextView

    val priceView: NatureTextView

    val favoriteIcon: IconView

    val quantitySelector: NatureQuantitySelector.CounterProductCell

    /** The product's tap (the heart), under the name the package items adapter calls. */
    val onProductClick: (Sku.Product) -> Unit get() = onSaveToListClickListener

    init {
        imageView = RoundedImageView(context, 8.dp)

        titleView = NatureTextView(context).apply {
            setSingleLineEllipsis()
            textStyle = Typography.M12
        }

        subtitleView = NatureTextView(context).apply {
            setSingleLineEllipsis()
            textStyle = Typography.R12

            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }

        priceView = NatureTextView(context).apply {
            // Unlike the single-line, ellipsized title and subtitle, the price may wrap onto a
            // second line before it is cut off.
            setMaxLinesEllipsize(lines = 2)
            textStyle = Typography.B16
        }

        favoriteIcon = IconView(context).apply {
            icon = "Heart"
            color = AppColors.SnackbarColors.ICON_TINT
            // With 5 dp of padding on each side of the 30 dp box, the heart glyph gets a 20 dp
            // square (30 − 2 × 5).
            setPadding(5.dp)
        }

        quantitySelector = NatureQuantitySelector.CounterProductCell(context)

        addView(imageView, ConstraintLayoutParams.createMatchBoth())

        addView(titleView, ConstraintLayoutParams.createMatchWidthWrapHeight())

        addView(subtitleView, ConstraintLayoutParams.createMatchWidthWrapHeight())

        addView(priceView, ConstraintLayoutParams.createMatchWidthWrapHeight())

        addView(quantitySelector, ConstraintLayoutParams.createMatchWidthWrapHeight())

        // The heart icon is added last, so it draws above the image where the two overlap in the
        // top-end corner.
        addView(favoriteIcon, ConstraintLayoutParams(30.dp, 30.dp))

        constraints {
            imageView {
                centerHorizontally()
                connectToParent(Sides.START, Sides.END, Sides.TOP)
            }

            // Only the top and end edges are connected, so the icon sits in the parent's top-end
            // corner over the image.
            favoriteIcon {
                connectTop()
                connectEnd()
            }

            // The title is the only row with a margin on its top connection, which puts it 5 dp
            // below the image.
            titleView {
                setMargin(center(), spacing)
                setMargin(connectTopTo(imageView), spacing)
            }

            // Only the horizontal connection carries a margin for the lower rows.
            subtitleView {
                setMargin(center(), spacing)
                connectTopTo(titleView)
            }

            priceView {
                setMargin(center(), spacing)
                connectTopTo(subtitleView)
            }

            // The selector is anchored to priceView instead of to the row above it, so it takes
            // the price row's position.
            quantitySelector {
                centerTo(priceView)
                setMargin(center(), spacing)
            }
        }
    }

    override fun clearSubscriptions() {
        // The selector is read through its ProductCell type to reach countSubscription.
        val cell: NatureQuantitySelector.ProductCell = quantitySelector
        // Cancel the selector's pending subscription before dropping it.
        cell.countSubscription?.dispose()
        // Once the field is null, a second call finds nothing to dispose and skips the dispose
        // step.
        cell.countSubscription = null
    }
}
