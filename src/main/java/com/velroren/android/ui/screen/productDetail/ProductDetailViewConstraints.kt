/*
 * Adds the product detail screen's layout rules to a SimpleConstraintSet, reading each child view
 * from ProductDetailView. Most children span the parent with standard side spacing and form one
 * vertical stack, each top anchored to the bottom of the view before it. The overlay, stock
 * overlay, dots indicator, share and favorite buttons are instead placed against the image pager.
 * Because every anchor names the preceding view, adding, removing or reordering a section means
 * re-pointing the next view's top constraint.
 */
package com.velroren.android.ui.screen.productDetail

import androidx.constraintlayout.widget.ConstraintSet
import com.velroren.android.core.extension.SimpleConstraintSet
import com.velroren.android.core.extension.SimpleConstraintSet.Horizontal
import com.velroren.android.core.extension.SimpleConstraintSet.Side
import spacing.standardSpacing
import units.dpToPx
import views.viewId

internal class ProductDetailViewConstraints(
    private val productDetailView: ProductDetailView
) : (SimpleConstraintSet) -> Unit {
    override fun invoke(sc: SimpleConstraintSet) {
        with(sc) {

            val routeView = productDetailView.routeView
            // routeView heads the stack, 12dp below the parent's top.
            margin(toParent(Side.Top(Side.topOf(routeView))), dpToPx(12))
            margin(horizontalToParent(Horizontal.of(routeView)), standardSpacing())

            val imagePager = productDetailView.imagePager
            // A ratio of 1f keeps the pager square, so its height follows the full parent width
            // set below.
            ratio(viewId(imagePager), 1f)
            margin(toBottomOf(Side.Top(viewId(imagePager)), routeView), dpToPx(12))
            horizontalToParent(viewId(imagePager))

            val dotsIndicator = productDetailView.dotsIndicator
            // The dots are tied to the pager's bottom edge rather than stacked under it; the
            // badge, not the dots, is the next item anchored below the pager.
            margin(baselineToBottomOf(Side.Baseline(dotsIndicator.id), imagePager), dpToPx(16))

            val overlayView = productDetailView.overlayView
            // The overlay sits in the pager's top-start corner, inset by standard spacing on both
            // sides.
            margin(toStartOf(Side.Start(Side.startOf(overlayView)), imagePager), standardSpacing())
            margin(toTopOf(Side.Top(viewId(overlayView)), imagePager), standardSpacing())

            val stockOverlayView = productDetailView.stockOverlayView
            // The stock overlay's bottom is tied to the dots indicator's top, so it moves with the
            // dots rather than with the pager's bottom.
            margin(toTopOf(Side.Bottom(Side.bottomOf(stockOverlayView)), dotsIndicator), dpToPx(16))
            margin(toStartOf(Side.Start(viewId(stockOverlayView)), imagePager), standardSpacing())

            val shareButton = productDetailView.shareButton
            // The share button mirrors the overlay in the pager's top-end corner.
            margin(toEndOf(Side.End(Side.endOf(shareButton)), imagePager), standardSpacing())
            margin(toTopOf(Side.Top(viewId(shareButton)), imagePager), standardSpacing())

            val favoriteButton = productDetailView.favoriteButton
            // The favorite button shares the share button's top and sits 24dp to its start, so it
            // follows the share button wherever that moves.
            toTopOf(Side.Top(Side.topOf(favoriteButton)), shareButton)
            margin(toStartOf(Side.End(viewId(favoriteButton)), shareButton), dpToPx(24))

            val badgeView = productDetailView.badgeView
            margin(horizontalToParent(Horizontal.of(badgeView)), standardSpacing())
            // The stack resumes here, with the badge 16dp under the pager.
            margin(toBottomOf(Side.Top(viewId(badgeView)), imagePager), dpToPx(16))

            val titleText = productDetailView.titleText
            margin(horizontalToParent(Horizontal.of(titleText)), standardSpacing())
            // No margin is given, so the title sits directly under the badge.
            toBottomOf(Side.Top(viewId(titleText)), badgeView)

            val skuSectionView = productDetailView.skuSectionView
            margin(horizontalToParent(Horizontal.of(skuSectionView)), standardSpacing())
            margin(toBottomOf(Side.Top(viewId(skuSectionView)), titleText), dpToPx(16))

            val selectSkuView = productDetailView.selectSkuView
            margin(horizontalToParent(Horizontal.of(selectSkuView)), standardSpacing())
            margin(toBottomOf(Side.Top(viewId(selectSkuView)), skuSectionView), dpToPx(16))

            val selectBoxSectionView = productDetailView.selectBoxSectionView
            // Unlike its neighbours, the select box spans the parent with no start margin.
            horizontalToParent(Horizontal.of(selectBoxSectionView))
            // only the end side gets the default margin
            val selectBoxId = viewId(selectBoxSectionView)
            val endMargin = standardSpacing()
            for (side in intArrayOf(ConstraintSet.END)) {
                setMargin(selectBoxId, side, endMargin)
            }
            margin(toBottomOf(Side.Top(viewId(selectBoxSectionView)), selectSkuView), dpToPx(24))

            val overViewSectionView = productDetailView.overViewSectionView
            margin(horizontalToParent(Horizontal.of(overViewSectionView)), standardSpacing())
            // The 24dp gaps above the select box and the overview section set them apart; the
            // information sections that follow are spaced 16dp each.
            margin(toBottomOf(Side.Top(viewId(overViewSectionView)), selectBoxSectionView), dpToPx(24))

            val productDataSectionView = productDetailView.productDataSectionView
            margin(horizontalToParent(Horizontal.of(productDataSectionView)), standardSpacing())
            margin(toBottomOf(Side.Top(viewId(productDataSectionView)), overViewSectionView), dpToPx(16))

            val nutritionSectionView = productDetailView.nutritionSectionView
            margin(horizontalToParent(Horizontal.of(nutritionSectionView)), standardSpacing())
            margin(toBottomOf(Side.Top(viewId(nutritionSectionView)), productDataSectionView), dpToPx(16))

            val productMoreInformationSectionView = productDetailView.productMoreInformationSectionView
            margin(horizontalToParent(Horizontal.of(productMoreInformationSectionView)), standardSpacing())
            margin(toBottomOf(Side.Top(viewId(productMoreInformationSectionView)), nutritionSectionView), dpToPx(16))

            val howToUseView = productDetailView.howToUseView
            margin(horizontalToParent(Horizontal.of(howToUseView)), standardSpacing())
            margin(toBottomOf(Side.Top(viewId(howToUseView)), productMoreInformationSectionView), dpToPx(16))

            val recipeView = productDetailView.recipeView
            margin(horizontalToParent(Horizontal.of(recipeView)), standardSpacing())
            margin(toBottomOf(Side.Top(viewId(recipeView)), howToUseView), dpToPx(16))

            val bottomSectionView = productDetailView.bottomSectionView
            horizontalToParent(Horizontal.of(bottomSectionView))
            // bottomSectionView closes the stack 20dp under recipeView and, like the select box,
            // spans the parent without side margins.
            margin(toBottomOf(Side.Top(viewId(bottomSectionView)), recipeView), dpToPx(20))

        }

    }
}
