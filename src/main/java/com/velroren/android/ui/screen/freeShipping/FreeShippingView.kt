/*
 * Renders one parcel's free-shipping progress card in two rows. The top row holds a title and
 * price text on the left and a VAT label on the right. The bottom row overlays a check icon on a
 * progress bar, with the free-shipping threshold price beside it. All child views are created and
 * styled once at construction, and the init block assembles them into nested layouts. bind only
 * updates those views from a UiParcelStatus (text, icon alpha, bar progress), so the same instance
 * can be rebound.
 */
package com.velroren.android.ui.screen.freeShipping

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui2.LinearLayouts
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import animation.Transition
import app.localization2.AppColors
import app.localization2.FreeShippingStrings
import app.ui.IconTextView
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.ext.setTextColorValue
import app.ui2.applyMargins
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import units.dp
import drawable.DrawableBuilder
import units.toPx
import com.google.android.material.progressindicator.LinearProgressIndicator as ProgressIndicator
import styling.applyTypography

internal class FreeShippingView(context: Context) : LinearLayout(context) {

    /**
     * The title is shown only when the cart has more than one parcel. Its icon is drawn on a
     * filled background so it reads as a badge.
     */
    private val titleView = IconTextView(context).apply {
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        setIcon("delivery-1")
        setIconPadding(8.dp)
        setIconSize(40.dp)

        setIconBackground(
            DrawableBuilder(context).reset()
                .apply {
                    fillColor = AppColors.InputColors.MINT_TEXT
                }.build()
        )

        setIconColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
        setTextTypography(Typography.R14)
    }

    private val priceView = NatureTextView(context).apply {
        applyTypography(Typography.M12)
    }

    private val freeShippingPriceView = NatureTextView(context).apply {
        setTextColorValue(AppColors.TabColors.TAB_DEEP_GREEN)
        applyTypography(Typography.M12)
    }

    /**
     * The range is 0..100, so bind must turn the 0..1 progress ratio into a whole percent before
     * setting it.
     */
    private val progressView = ProgressIndicator(context).apply {
        max = 100
        trackThickness = 4.dp
        trackColor = AppColors.InputColors.LIGHT_GRAY_FILL.value
        trackCornerRadius = 2.dp
        setSecondaryProgress(AppColors.InputColors.LIME_FILL.value)
        setIndicatorColor(AppColors.InputColors.FOREST_TEXT.value)
    }

    /**
     * Whether the check icon shows is driven only through its alpha in bind, never through
     * visibility.
     */
    private val checkIconView =
        IconView(context).apply {
            background = DrawableBuilder(context).reset()
                .apply {
                    fillColor = AppColors.InputColors.MINT_TEXT
                }.build()

            setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
            setIcon("g_checkmark-circle-2-outline")
        }

    init {
        // The VAT label is a local because bind never changes it after construction.
        val vatLabel = NatureTextView(context).apply {
            includeFontPadding = false
            text = FreeShippingStrings.vatExcludeLabel
            background = DrawableBuilder(context).reset()
                .apply { fillColor = AppColors.InputColors.SOFT_GRAY_FILL }
                .build()
            applyTypography(Typography.M12)
            setPadding(8.dp, 6.dp, 8.dp, 6.dp)
        }

        orientation = VERTICAL
        background = DrawableBuilder(context)
            .apply {
                cornerRadius = 12.dp
                strokeColor = AppColors.InputColors.LIGHT_GRAY_FILL
                strokeWidth = 1.5f.toPx().toInt()
            }
            .build()

        setPadding(12.dp)
        addView(
            LinearLayout(context).apply {
                orientation = HORIZONTAL
                // The title/price column takes the weighted leftover width, so the VAT label keeps
                // its own wrapped width at the row's end.
                addView(
                    // Vertical column with the title above the price text
                    LinearLayouts.create(context, LinearLayout.VERTICAL).apply {
                        addView(
                            titleView,
                            LinearParams.matchWidthWrapHeight().apply {
                                applyMargins(bottom = 8.dp)
                            }
                        )

                        addView(
                            priceView,
                            LinearParams.matchWidthWrapHeight()
                        )
                    },
                    LinearParams.weightWrapHeight()
                )

                // The top margin pushes the label down from the row's top edge rather than
                // centering it.
                addView(
                    vatLabel,
                    LinearParams.wrapContent().apply {
                        applyMargins(top = 6.dp)
                    }
                )
            },
            LinearParams.matchWidthWrapHeight()
        )

        addView(
            LinearLayout(context).apply {
                gravity = Gravity.CENTER
                // The FrameLayout stacks the bar and the icon. The bar stops 12dp short of the
                // frame's end while the 25dp icon is pinned to that end, so the icon covers the
                // bar's last 13dp.
                addView(
                    FrameLayout(context).apply {
                        addView(
                            progressView,
                            FrameLayoutParams.matchWidthWrapHeight().apply {
                                gravity = Gravity.CENTER
                                applyMargins(end = 12.dp)
                            }
                        )

                        addView(
                            checkIconView,
                            FrameLayoutParams(
                                25.dp,
                                25.dp
                            ).apply {
                                gravity = Gravity.END
                            })
                    },
                    LinearParams.weightWrapHeight().apply {
                        applyMargins(end = 8.dp)
                    }
                )

                addView(
                    freeShippingPriceView,
                    LinearParams.wrapContent()
                )
            },
            LinearParams.matchWidthWrapHeight().apply {
                applyMargins(top = 16.dp)
            }
        )
    }

    /**
     * parcelCount decides only whether the title shows: 1 hides it and 2 or more show it.
     * Everything else comes from parcelStatus.
     */
    fun bind(parcelStatus: UiFreeShipping.UiParcelStatus, parcelCount: Int) {
        val needTitle = parcelCount > 1
        titleView.isVisible = needTitle
        titleView.text = parcelStatus.model.title
        priceView.text = parcelStatus.parcelText.buildSpannable(context)

        // Alpha 1 is used for a complete parcel and 0 otherwise, and the icon's current alpha is
        // passed along. The change runs over 200 ms each time bind is called.
        val animator = Transition.Alpha(if (parcelStatus.isComplete) 1f else 0f, checkIconView.alpha)
            .createAnimator(checkIconView)
        animator.setDuration(200L)
        animator.start()
        // The ratio is capped at 1, so the percent never exceeds the bar's max of 100. For
        // example, 0.735 becomes 73.5, which truncates to 73. The animate flag moves the bar
        // smoothly instead of jumping.
        val percent = (parcelStatus.progressRatio * 100).toInt()
        progressView.setProgressCompat(percent, true)

        freeShippingPriceView.text = parcelStatus.formattedFreeShippingPrice
    }
}
