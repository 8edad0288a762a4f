/*
 * Shows a product's nutrition image in an expandable card, with a zoom badge over its bottom end
 * corner, and turns that image into a bitmap on request. showNutritionFact and shareNutritionImage
 * both go through captureNutritionBitmap, which renders the image view's current drawable at its
 * intrinsic size. It hands the bitmap to onBitmapReady together with a callback. Invoking that
 * callback with true repeats the capture.
 */
package com.velroren.android.ui.screen.productDetail.sub

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.graphics.applyCanvas
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import app.product.view.ExpandableCard
import drawable.DrawableBuilder
import app.ui2.setAllMargins
import app.localization2.AppColors
import app.localization2.ProductStrings
import units.dpToPx
import app.ui.IconView
import app.ui.RoundedImageView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams

/**
 * Expandable card titled with the localized nutrition string and the "Heart-tick" icon; onToggle
 * goes to the card and onBitmapReady receives each captured bitmap.
 */
@SuppressLint("ViewConstructor")
class ProductNutritionSectionView(
    context: Context,
    onToggle: (ExpandableCard, Boolean) -> Unit,
    private val onBitmapReady: (bm: Bitmap, callback: (result: Boolean) -> Unit) -> Unit
) : ExpandableCard(
    context,
    "Heart-tick",
    ProductStrings.getString("nutrition", "Nutrition"),
    false,
    onToggle
) {
    companion object {
        /** Hands the nutrition image of [view] on as a bitmap, as a tap on the image does. */
        fun shareNutritionImage(view: ProductNutritionSectionView) = captureNutritionBitmap(view)

        // Renders the nutrition image at its intrinsic size and passes the bitmap on
        private fun captureNutritionBitmap(view: ProductNutritionSectionView) {
            with(view) {
                val bitmap = nutritionFactImageView.drawable.run {
                    val intrinsicWidth = intrinsicWidth
                    val intrinsicHeight = intrinsicHeight

                    // Bitmap drawables reuse their own bitmap, rescaled with filtering only when
                    // its pixel size differs from the intrinsic size (a 600x900 bitmap reporting
                    // 300x450 is scaled down). Any other drawable is drawn into a new ARGB_8888
                    // bitmap.
                    when {
                        this is BitmapDrawable -> {
                            requireNotNull(bitmap) { "bitmap is null" }
                            if (intrinsicWidth != bitmap.width || intrinsicHeight != bitmap.height) bitmap.scale(
                                intrinsicWidth,
                                intrinsicHeight, true)
                            else bitmap
                        }
                        else -> {
                            val bounds = bounds

                            // createBitmap throws for a width or height of zero or less, which is
                            // what drawables without an intrinsic size report.
                            createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                                .applyCanvas {
                                    // Bounds span the whole bitmap so the drawable fills it when
                                    // drawn.
                                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                                    draw(this)
                                    setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
                                }
                        }
                    }
                }

                // The receiver can ask for a fresh capture by invoking the callback with true,
                // which runs this method again on the same view.
                onBitmapReady(bitmap, NutritionBitmapCallback(view))
            }
        }
    }

    val nutritionFactImageView = RoundedImageView(context, 0f).apply {
        // Keeps the image's aspect ratio while it matches the card's width and wraps its height.
        adjustViewBounds = true
        setBackgroundColor(Color.TRANSPARENT)
    }

    init {
        contentLayout.addView(
            FrameLayout(context).apply {
                addView(
                    nutritionFactImageView,
                    FrameLayoutParams.matchWidthWrapHeight()
                )

                addView(
                    IconView(context).apply {
                        isClickable = false

                        background = DrawableBuilder(context)
                            .apply {
                                fill = AppColors.InputColors.MINT_FILL
                                applyShape()
                            }
                            .build()

                        setPadding(10.dpToPx())

                        setIcon("Zoom")
                        setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
                    },
                    FrameLayoutParams(32.dpToPx(), 32.dpToPx()).apply {
                        // A 32dp square badge pinned to the image's bottom end corner and inset by
                        // 8dp.
                        gravity = Gravity.BOTTOM or Gravity.END
                        setAllMargins(8.dpToPx())
                    }
                )
            },
            LinearParams.matchWidthWrapHeight()
        )
    }

    /** Passes the nutrition image on, for the zoom view. */
    fun showNutritionFact() = captureNutritionBitmap(this)

    /**
     * Holds the section view so that a true result captures it again; false does nothing.
     */
    private class NutritionBitmapCallback(private val extras: ProductNutritionSectionView) :
        (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
            if (result) {
                captureNutritionBitmap(extras)
            }
        }
    }
}
