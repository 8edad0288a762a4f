/*
 * Builds, in code, a rounded, outlined card for one subscription package. It has a cover image
 * with a label over its corner, title, description and detail lines, a row of overlapping round
 * product thumbnails with a trailing cell, a wrapping tag area, and a price bar with an arrow at
 * the bottom. All children are public properties, added in init and then placed by one constraints
 * block that stacks them top to bottom, each a fixed margin below the previous. Apart from the
 * "Start from:" label and the arrow icon, no content is set here; callers fill the exposed views,
 * some through the alias getters.
 */
package com.velroren.android.ui.screen.subscription.list.sub

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.velroren.android.core.extension.ChainConfig
import com.velroren.android.core.extension.SimpleConstraintSet
import com.velroren.android.core.extension.SimpleConstraintSet.Anchor
import com.velroren.android.ui.view.Typography
import app.ui.util.constraints
import app.ui.util.ensureViewId
import dimension.toRadius
import drawable.DrawableBuilder
import app.ui2.ConstraintLayoutParams
import app.refresh.Refreshable
import app.localization2.AppColors
import app.localization2.SubscriptionStrings
import app.ui.ext.setMaxLinesEllipsize
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import styling.applyTypography
import units.dp
import app.ui.AppTextView
import app.ui.IconTextView
import app.ui.IconView
import app.ui.RoundedImageView

class PackageCellView(
    context: Context
) : ConstraintLayout(context),
    Refreshable {

    /**
     * This is the side of each product thumbnail and of the trailing cell; half of it is their
     * corner radius, which makes them round.
     */
    private val imageHeight = 32.dp()

    val coverImage = RoundedImageView(context, 8f.toRadius()).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    /**
     * Clearing minimumHeight keeps the label's height set by its text and 4dp vertical padding, so
     * it stays compact over the cover.
     */
    val imageLabel = IconTextView(context).apply {
        background = DrawableBuilder(context).apply {
            shape()
        }.build()
        minimumHeight = 0
        setIconSize(20.dp())
        setTextTypography(Typography.M14)
        setIconMargin(8.dp())
        setPadding(12.dp(), 4.dp(), 12.dp(), 4.dp())
    }
    val titleText = AppTextView(context).apply {
        setSingleLineEllipsis()
        applyTypography(Typography.M16)
    }
    val descriptionText = AppTextView(context).apply {
        setMaxLinesEllipsize(2)
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
    }
    val detailText = AppTextView(context).apply {
        setSingleLineEllipsis()
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
    }
    val firstProductImage = RoundedImageView(context, imageHeight / 2f)
    val secondProductImage = RoundedImageView(context, imageHeight / 2f)
    val thirdProductImage = RoundedImageView(context, imageHeight / 2f)
    /**
     * It has the same size and row position as the thumbnails; centered gravity without font
     * padding keeps its text centred in the 32dp cell.
     */
    val moreProductsText = AppTextView(context).apply {
        background = DrawableBuilder(context).apply {
            shape()
            fillColor(AppColors.InputColors.OFF_WHITE_FILL)
        }.build()
        includeFontPadding = false
        textAlignment = TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER
    }
    val tagsLayout = FlexboxLayout(context).apply {
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.FLEX_START
    }
    /**
     * The lint check is suppressed because the text joins a localized string with a literal colon.
     */
    @SuppressLint("SetTextI18n")
    val startFromText = AppTextView(context).apply {
        isClickable = false
        text = "${SubscriptionStrings.getString("startFrom", "Start from")}:"
        setTextColorValue(AppColors.ButtonColors.ChipColors.WHITE_FILL)
        applyTypography(Typography.R14)
    }
    val priceText = AppTextView(context).apply {
        isClickable = false
        setTextColorValue(AppColors.ButtonColors.ChipColors.WHITE_FILL)
        applyTypography(Typography.B14)
    }
    val arrowIcon = IconView(context).apply {
        isClickable = false
        background = DrawableBuilder(context).apply {
            cornerRadius(12.dp())
            fillColor(AppColors.GradientBackgrounds.SURFACE_FILL)
        }.build()
        setPadding(10.dp())
        setIcon("Direct arrow")
        setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
    }
    val priceBackground = View(context).apply {
        background = DrawableBuilder(context).apply {
            cornerRadius(12.dp())
            fillColor(AppColors.ButtonColors.PRIMARY_TEXT)
        }.build()
    }

    init {
        background = DrawableBuilder(context).apply {
            cornerRadius(12.dp())
            strokeWidth(1.dp())
            strokeColor(AppColors.InputColors.LIGHT_GRAY_FILL)
        }.build()
        // Children tied to the parent edges are inset by this 12dp, so the cover, texts and price
        // bar all stay inside the stroked border.
        val padding = 12.dp()
        setPadding(padding, padding, padding, padding)

        addView(coverImage, ConstraintLayoutParams.createMatchBoth())

        // It is added after the cover, so it draws on top of the image.
        addView(imageLabel, ConstraintLayoutParams.createWrapBoth())
        addView(titleText, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(descriptionText, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(detailText, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(firstProductImage, ConstraintLayoutParams(imageHeight, imageHeight))
        addView(secondProductImage, ConstraintLayoutParams(imageHeight, imageHeight))
        addView(thirdProductImage, ConstraintLayoutParams(imageHeight, imageHeight))
        addView(moreProductsText, ConstraintLayoutParams(imageHeight, imageHeight))

        addView(tagsLayout, ConstraintLayoutParams.createMatchWidthWrapHeight())

        // The bar is added before the start-from text, price and arrow, so those draw on top of
        // this 60dp bar.
        addView(priceBackground, ConstraintLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60.dp()))
        addView(startFromText, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(priceText, ConstraintLayoutParams.createMatchWidthWrapHeight())
        val arrowSize = 40.dp()
        addView(arrowIcon, ConstraintLayoutParams(arrowSize, arrowSize))

        constraints {
            // With start and end tied to the parent, the cover's height follows its width at a 2.9
            // ratio; for example, 290px wide gives 100px tall.
            dimensionRatio(coverImage.ensureViewId(), 2.9f)
            toParentStart(Anchor.Start(Anchor.idOf(coverImage)))
            toParentTop(Anchor.Top(coverImage.ensureViewId()))
            toParentEnd(Anchor.End(coverImage.ensureViewId()))

            // The label is pinned 8dp inside the cover's top-start corner rather than to the
            // parent, so it moves with the image.
            margin(toStartOf(Anchor.Start(Anchor.idOf(imageLabel)), coverImage), 8.dp())
            margin(toTopOf(Anchor.Top(imageLabel.ensureViewId()), coverImage), 8.dp())

            toParentStart(Anchor.Start(Anchor.idOf(titleText)))
            // The vertical stack begins here: the title sits 20dp below the cover, then the
            // description 4dp, the detail 8dp, the thumbnails 8dp, the tags 8dp and the price bar
            // 16dp, each below the one before.
            margin(toBottomOf(Anchor.Top(titleText.ensureViewId()), coverImage), 20.dp())
            toParentEnd(Anchor.End(titleText.ensureViewId()))

            toParentStart(Anchor.Start(Anchor.idOf(descriptionText)))
            margin(toBottomOf(Anchor.Top(descriptionText.ensureViewId()), titleText), 4.dp())
            toParentEnd(Anchor.End(descriptionText.ensureViewId()))

            toParentStart(Anchor.Start(Anchor.idOf(detailText)))
            margin(toBottomOf(Anchor.Top(detailText.ensureViewId()), descriptionText), 8.dp())
            toParentEnd(Anchor.End(detailText.ensureViewId()))

            // Only the first thumbnail links to the text above; the others copy its top, so the
            // whole row moves with it.
            toParentStart(Anchor.Start(Anchor.idOf(firstProductImage)))
            margin(toBottomOf(Anchor.Top(firstProductImage.ensureViewId()), detailText), 8.dp())

            // Negative margins make the product thumbnails overlap
            margin(toEndOf(Anchor.Start(Anchor.idOf(secondProductImage)), firstProductImage), (-8).dp())
            toTopOf(Anchor.Top(secondProductImage.ensureViewId()), firstProductImage)

            margin(toEndOf(Anchor.Start(Anchor.idOf(thirdProductImage)), secondProductImage), (-8).dp())
            toTopOf(Anchor.Top(thirdProductImage.ensureViewId()), firstProductImage)

            margin(toEndOf(Anchor.Start(Anchor.idOf(moreProductsText)), thirdProductImage), (-8).dp())
            toTopOf(Anchor.Top(moreProductsText.ensureViewId()), firstProductImage)

            toParentStart(Anchor.Start(Anchor.idOf(tagsLayout)))
            margin(toBottomOf(Anchor.Top(tagsLayout.ensureViewId()), firstProductImage), 8.dp())
            toParentEnd(Anchor.End(tagsLayout.ensureViewId()))

            toParentStart(Anchor.Start(Anchor.idOf(priceBackground)))
            // The bar is tied both below the tags and to the parent bottom, and bias 1.0 puts any
            // spare height above it, keeping it flush with the bottom edge.
            margin(toBottomOf(Anchor.Top(priceBackground.ensureViewId()), tagsLayout), 16.dp())
            toParentEnd(Anchor.End(priceBackground.ensureViewId()))
            toParentBottom(Anchor.Bottom(priceBackground.ensureViewId()))
            getConstraint(priceBackground.ensureViewId()).layout.verticalBias = 1.0f

            margin(toStartOf(Anchor.Start(Anchor.idOf(startFromText)), priceBackground), 12.dp())
            // Both texts end at the arrow's start, so a long price stops before the arrow instead
            // of running under it.
            toStartOf(Anchor.End(startFromText.ensureViewId()), arrowIcon)
            margin(toStartOf(Anchor.Start(Anchor.idOf(priceText)), priceBackground), 12.dp())
            toStartOf(Anchor.End(priceText.ensureViewId()), arrowIcon)

            // The two texts form a vertical spread chain between the bar's top and bottom edges,
            // so the pair is spaced within the 60dp bar.
            val chainItems = SimpleConstraintSet.chainOf(startFromText, priceText)
            chain(
                ChainConfig(
                    chainItems.ids,
                    chainItems.weights,
                    priceBackground.ensureViewId(),
                    priceBackground.ensureViewId(),
                    4
                ),
                SimpleConstraintSet.ChainStyle.SPREAD
            )

            // Tying its top and bottom to the bar centres the 40dp arrow in the 60dp bar, with
            // 10dp above and below, and it sits 12dp from the bar's end.
            toTopOf(Anchor.Top(arrowIcon.ensureViewId()), priceBackground)
            margin(toEndOf(Anchor.End(arrowIcon.ensureViewId()), priceBackground), 12.dp())
            toBottomOf(Anchor.Bottom(arrowIcon.ensureViewId()), priceBackground)
        }
    }

    override fun refresh() {
    }

    // The names the package list's adapter binds.
    val imageView get() = coverImage
    val iconButton get() = imageLabel
    val extraText get() = detailText
    val firstDot get() = firstProductImage
    val secondDot get() = secondProductImage
    val thirdDot get() = thirdProductImage
    val countBadge get() = moreProductsText
    val productsLayout get() = tagsLayout

    /**
     * This is an outlined chip with a fixed discount icon and small regular text; the cell never
     * adds one itself, so its users must create and attach it.
     */
    class DiscountChipView(context: Context) : IconTextView(context) {
        init {
            minimumHeight = 32.dp()
            background = DrawableBuilder(context).apply {
                strokeWidth(1.dp())
                strokeColor(AppColors.InputColors.GOOGLE_GRAY_FILL)
                shape()
            }.build()
            setIconSize(20.dp())
            setPadding(8.dp())
            setIconMargin(8.dp())
            setIcon("Discount-2")
            setIconColor(AppColors.SnackbarColors.PINK_TEXT)
            setTextTypography(Typography.R10)
        }
    }
}
