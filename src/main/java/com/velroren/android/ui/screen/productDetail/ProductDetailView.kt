/*
 * Builds a product detail page as a scrolling ConstraintLayout, with an image pager and its
 * overlays at the top, the product's text and option blocks stacked below it, and an add-to-cart
 * bar pinned under the scroll area. bindProduct fills everything that belongs to the product as a
 * whole, then hands the selected sku to bindSku. The sku picker calls bindSku again with
 * animation, and the box picker calls only updatePrice. bindSku swaps the images, the stock badge
 * and the data, nutrition and more-info cards, then ends in updatePrice, which writes the price
 * text and rebinds addToCartView. When one expandable block opens, the companion helpers close the
 * others in its group.
 */
package com.velroren.android.ui.screen.productDetail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.paging.PagingData
import app.ui.ext.setTextColorValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import animation.Transition
import drawable.DrawableBuilder
import app.localization2.AppColors
import app.localization2.SharedStrings
import app.product.ProductAdapter
import app.product.view.BrandItemView
import app.product.view.ExpandableCard
import app.product.view.ExpandableSection
import app.ui2.ExpandableLinearLayout
import app.product.view.FavoriteButtonView
import app.product.view.HowToUseSection
import app.product.view.ImageAdapter
import app.product.view.MediumTextView
import app.product.view.MoreInfoCard
import app.product.view.OutOfStockBadge
import app.product.view.OverviewSection
import app.product.view.ProductDataSection
import app.product.view.ProductSkuPanel
import app.product.view.RecipeSection
import app.product.view.ShareButton
import app.product.view.TextLabelView
import styling.applyTypography
import styling.setStyledText
import app.ui.AttributedStringBuilder
import app.ui.NatureTextView
import app.ui.PageIndicator
import app.ui.anim.hide
import app.ui.anim.show
import app.ui.util.appendPrice
import app.ui.util.applyConstraintSet
import app.ui2.ConstraintLayoutParams
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.coroutines.internal.AppUtils
import com.velroren.android.core.product.UiSku
import com.velroren.android.entity.model.Brand
import com.velroren.android.entity.model.Category
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.velroren.android.core.product.UiProduct
import com.velroren.android.ui.screen.Source
import com.velroren.android.ui.screen.productDetail.sub.AddToCartView
import com.velroren.android.ui.screen.productDetail.sub.ProductNutritionSectionView
import com.velroren.android.ui.screen.productDetail.sub.ProductRouteView
import com.velroren.android.ui.screen.productDetail.sub.SelectBoxSectionView
import com.velroren.android.ui.screen.productDetail.sub.SelectSkuView
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor takes a coroutine scope, callbacks and an overlay container, so the view cannot
 * be inflated from XML; this suppresses the lint warning about that.
 */
@SuppressLint("ViewConstructor")
class ProductDetailView(
    context: Context,
    coroutineScope: CoroutineScope,
    overlayContainer: ViewGroup,
    source: Source.ProductDetail,
    onRelatedProductClick: (Product) -> Unit,
    onShare: (UiProduct.DetailedUiProduct) -> Unit,
    onProductAction: (Product) -> Unit,
    onSkuClick: (UiSku.DetailedUiSku) -> Unit,
    onAddedToCart: (Sku, Int) -> Unit,
    onRemovedFromCart: (Sku, Int) -> Unit,
    zoomClickListener: (bitmap: Bitmap, setVisibilityOfView: (Boolean) -> Unit) -> Unit,
    subCategoryClick: (category: Category, subCategory: Category) -> Unit,
    categoryClick: (category: Category) -> Unit,
    brandClick: (brand: Brand) -> Unit,
    override val retryAction: () -> Unit,
) : PageContainer.StatefulContainer.StatefulSimplePage(context) {

    /**
     * Holds the media of the currently bound sku; bindSku replaces its items each time.
     */
    private val imageAdapter = ImageAdapter(overlayContainer)

    val routeView = ProductRouteView(context, categoryClick, subCategoryClick)

    /**
     * Its size is not fixed here; the constraint set in init makes it square.
     */
    val imagePager: ViewPager2 = ViewPager2(context).apply {
        background = DrawableBuilder(context).apply { fill(AppColors.InputColors.FOCUS_FILL) }.build()
        adapter = imageAdapter
    }

    /**
     * Linked to imagePager so the dots follow page changes; it gets 28dp of side padding and 5dp
     * above and below around the dots, and it sits over the bottom edge of the image.
     */
    val dotsIndicator: PageIndicator = PageIndicator(context).apply {
        background = DrawableBuilder(context).apply { reset(); fill(AppColors.GradientBackgrounds.SURFACE_FILL) }.build()
        gravity = Gravity.CENTER
        maxDotSize = AppUtils.dpToPx(16)
        marginBetweenDots = AppUtils.dpToPx(4)
        attachViewPager(imagePager)
        setPadding(
            AppUtils.dpToPx(28),
            AppUtils.dpToPx(5),
            AppUtils.dpToPx(28),
            AppUtils.dpToPx(5),
        )
    }

    val overlayView = TextLabelView(context)

    /**
     * Shown and hidden only through its alpha in bindSku, never through visibility, so it stays
     * laid out over the image at all times.
     */
    val stockOverlayView = OutOfStockBadge(context)

    val favoriteButton = FavoriteButtonView(context, onProductAction).apply {
        background = DrawableBuilder(context).apply { reset(); fill(AppColors.GradientBackgrounds.SURFACE_FILL) }.build()
        setPadding(AppUtils.dpToPx(10))
    }

    val shareButton = ShareButton(context, onShare).apply { setPadding(AppUtils.dpToPx(8)) }

    val badgeView = BrandItemView(context, brandClick)

    val titleText = NatureTextView(context).apply {
        includeFontPadding = false
        applyTypography(Typography.B16)
    }

    val skuSectionView = MediumTextView(context)

    /**
     * Picking another sku rebinds everything that depends on the sku, with animation.
     */
    internal val selectSkuView = SelectSkuView(context) { sku -> bindSku(sku, true) }
    /**
     * Picking a box only changes the price and the add-to-cart bar, not the images or cards.
     */
    val selectBoxSectionView = SelectBoxSectionView(context) { sku -> updatePrice(sku, true) }

    /**
     * The four cards report to resetOtherSections and the two text sections report to
     * collapseOtherSections, so each group closes only its own members.
     */
    internal val overViewSectionView = OverviewSection(context) { view, expanded -> resetOtherSections(this, view, expanded) }
    internal val productDataSectionView = ProductDataSection(context) { view, expanded -> resetOtherSections(this, view, expanded) }
    internal val nutritionSectionView = ProductNutritionSectionView(context, { view, expanded -> resetOtherSections(this, view, expanded) }, zoomClickListener)
    private val moreInformationSectionView = MoreInfoCard(context) { view, expanded -> resetOtherSections(this, view, expanded) }
    internal val recipeView = RecipeSection(context) { view, expanded -> collapseOtherSections(this, view, expanded) }
    internal val howToUseView = HowToUseSection(context) { view, expanded -> collapseOtherSections(this, view, expanded) }
    /**
     * Read-only alias for the private more-info card.
     */
    internal val productMoreInformationSectionView get() = moreInformationSectionView

    /**
     * Both lists are rebuilt on each read; membership decides which blocks close together, while
     * order does not matter.
     */
    private val sections get() = listOf<ExpandableSection>(howToUseView, recipeView)

    private val cards get() = listOf<ExpandableCard>(overViewSectionView, productDataSectionView, nutritionSectionView, moreInformationSectionView)

    val bottomSectionView = ProductSkuPanel(context, coroutineScope, onRelatedProductClick, onProductAction, onAddedToCart, onRemovedFromCart)

    val addToCartView = AddToCartView(context, onSkuClick, onAddedToCart, onRemovedFromCart, coroutineScope)

    val scrollView: ScrollView = ScrollView(context)

    init {
        actionBar.addSearchButton(source)
        actionBar.addCartButton(source)

        val pageLayout = LinearLayout(context)
        pageLayout.orientation = LinearLayout.VERTICAL
        // Content may draw into the scroll view's padding, and the container is stretched to at
        // least the viewport height when the content is short.
        scrollView.clipToPadding = false
        scrollView.isFillViewport = true

        val contentContainer = ConstraintLayout(context)
        contentContainer.addView(routeView, ConstraintLayoutParams.matchWidthWrapHeight())
        // The match-parent params are overridden by the constraint set, which sizes the pager by
        // ratio instead.
        contentContainer.addView(imagePager, ConstraintLayoutParams.matchWidthMatchHeight())
        contentContainer.addView(dotsIndicator, ConstraintLayoutParams.wrapWidthWrapHeight())
        contentContainer.addView(overlayView, ConstraintLayoutParams.wrapWidthWrapHeight())
        contentContainer.addView(stockOverlayView, ConstraintLayoutParams.wrapWidthWrapHeight())
        // The favourite and share buttons are both fixed 42dp squares.
        val favoriteSize = AppUtils.dpToPx(42)
        contentContainer.addView(favoriteButton, ConstraintLayoutParams(favoriteSize, favoriteSize))
        val shareSize = AppUtils.dpToPx(42)
        contentContainer.addView(shareButton, ConstraintLayoutParams(shareSize, shareSize))
        contentContainer.addView(badgeView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(titleText, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(skuSectionView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(selectSkuView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(selectBoxSectionView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(overViewSectionView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(productDataSectionView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(nutritionSectionView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(moreInformationSectionView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(howToUseView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(recipeView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.addView(bottomSectionView, ConstraintLayoutParams.matchWidthWrapHeight())
        contentContainer.applyConstraintSet {
            val parent = ConstraintSet.PARENT_ID
            connect(routeView.id, ConstraintSet.TOP, parent, ConstraintSet.TOP)
            connect(imagePager.id, ConstraintSet.TOP, routeView.id, ConstraintSet.BOTTOM)
            // A square image pager under the route view, as wide as the screen.
            centerHorizontally(imagePager.id, parent)
            // With both dimensions MATCH_CONSTRAINT and a 1:1 ratio, the height follows the width;
            // for example, a 1080px-wide parent gives a 1080x1080px pager.
            constrainWidth(imagePager.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(imagePager.id, ConstraintSet.MATCH_CONSTRAINT)
            setDimensionRatio(imagePager.id, "1:1")
            // The indicator's bottom lines up with the pager's bottom, so it overlaps the image
            // instead of sitting below it.
            connect(dotsIndicator.id, ConstraintSet.BOTTOM, imagePager.id, ConstraintSet.BOTTOM)
            centerHorizontally(dotsIndicator.id, parent)
            connect(overlayView.id, ConstraintSet.TOP, imagePager.id, ConstraintSet.TOP)
            connect(overlayView.id, ConstraintSet.START, parent, ConstraintSet.START)
            // Tying both top and bottom to the pager centres the out-of-stock badge vertically
            // over the image.
            connect(stockOverlayView.id, ConstraintSet.TOP, imagePager.id, ConstraintSet.TOP)
            connect(stockOverlayView.id, ConstraintSet.BOTTOM, imagePager.id, ConstraintSet.BOTTOM)
            centerHorizontally(stockOverlayView.id, parent)
            connect(favoriteButton.id, ConstraintSet.BOTTOM, imagePager.id, ConstraintSet.BOTTOM)
            connect(favoriteButton.id, ConstraintSet.END, parent, ConstraintSet.END)
            connect(shareButton.id, ConstraintSet.BOTTOM, imagePager.id, ConstraintSet.BOTTOM)
            // The share button sits immediately left of the favourite button, with both resting on
            // the image's bottom edge.
            connect(shareButton.id, ConstraintSet.END, favoriteButton.id, ConstraintSet.START)
            // The detail sections are stacked one below the other under the image.
            var previousId = imagePager.id
            // The order of this list is the on-screen order. Each block's top is tied to the
            // bottom of the one before it, so moving an entry moves that block. Blocks set to GONE
            // collapse to a point in ConstraintLayout, so the chain still holds.
            listOf(
                badgeView,
                titleText,
                skuSectionView,
                selectSkuView,
                selectBoxSectionView,
                overViewSectionView,
                productDataSectionView,
                nutritionSectionView,
                moreInformationSectionView,
                howToUseView,
                recipeView,
                bottomSectionView,
            ).forEach { section ->
                connect(section.id, ConstraintSet.TOP, previousId, ConstraintSet.BOTTOM)
                previousId = section.id
            }
        }

        // The whole constrained content scrolls as one piece.
        scrollView.addView(contentContainer, FrameLayoutParams.matchWidthMatchHeight())

        // The weight gives the scroll view all height left over after addToCartView, keeping the
        // bar visible below the scrolling content.
        pageLayout.addView(scrollView, LinearParams.matchWidthWeighted())
        pageLayout.addView(addToCartView, LinearParams.matchWidthWrapHeight())
        setContentView(pageLayout)
    }

    fun bindSku(sku: UiSku.DetailedUiSku, animate: Boolean) {
        // Jumps to the first page without a smooth scroll before the items are replaced, so a new
        // sku does not open on a page index left over from the previous one.
        imagePager.setCurrentItem(0, false)
        val detailedMedia = sku.detailedModel.medias
        imageAdapter.setItems(detailedMedia)

        // The badge is fully opaque when the sku's buy limit is zero and fully transparent
        // otherwise.
        val targetAlpha = if (sku.detailedModel.isBuyLimitZero) 1.0f else 0.0f
        if (animate) {
            // The animation is built from the target alpha and the badge's present alpha, so a
            // repeated bind with the same state has nothing visible to change.
            Transition.Alpha(targetAlpha, stockOverlayView.alpha).createAnimator(stockOverlayView).start()
        } else {
            stockOverlayView.alpha = targetAlpha
        }

        val allergicNote = sku.detailedModel.allergicNote
        val ingredient = sku.detailedModel.ingredient
        // The card shows when either text exists, and each title and text pair is toggled on its
        // own; with only an ingredient, for example, the allergy rows are hidden while the
        // ingredient rows and the card stay visible.
        if (allergicNote != null || ingredient != null) {
            productDataSectionView.allergicNoteTitle.isVisible = allergicNote != null
            productDataSectionView.allergicNoteText.apply {
                isVisible = allergicNote != null
                text = allergicNote
            }
            productDataSectionView.ingredientTitle.isVisible = ingredient != null
            productDataSectionView.ingredientText.apply {
                isVisible = ingredient != null
                text = ingredient
            }
            productDataSectionView.show(animate)
        } else {
            productDataSectionView.hide(animate = animate)
        }

        val nutritionFact = sku.detailedModel.nutritionFactsImage
        if (nutritionFact != null) {
            nutritionSectionView.show(animate)
        } else {
            nutritionSectionView.hide(animate = animate)
        }
        // The image and its click handler, which opens the full nutrition fact, are set only when
        // an image exists.
        if (nutritionFact != null) {
            nutritionSectionView.nutritionFactImageView.apply {
                loadImage(nutritionFact)
                setOnClickListener { nutritionSectionView.showNutritionFact() }
            }
        }

        // The card is visible when either attribute list has entries.
        val attributes = sku.productAttributes
        if (attributes.isNotEmpty() || sku.detailedModel.attributes.isNotEmpty()) {
            moreInformationSectionView.show(animate)
        } else {
            moreInformationSectionView.hide(animate = animate)
        }
        // Old rows are cleared first, so rebinding never adds duplicates. The sku's product
        // attributes come first, followed by the detailed model's attributes.
        moreInformationSectionView.infoContainer.removeAllViews()
        attributes.forEach { attribute ->
            moreInformationSectionView.addInfoRow(attribute.name, attribute.value)
        }
        sku.detailedModel.attributes.forEach { attribute ->
            moreInformationSectionView.addInfoRow(attribute.name, attribute.value)
        }

        // The box selector is rebound before the price, and updatePrice also rebinds the
        // add-to-cart bar.
        selectBoxSectionView.bindSku(sku)
        updatePrice(sku, animate)
    }

    /**
     * Binds what belongs to the product as a whole: title, route, brand, badge, buttons, texts and
     * related products. The selected sku is bound last, without animation.
     */
    fun bindProduct(product: UiProduct.DetailedUiProduct) {
        val detail = product.detailModel
        actionBar.setTitle(detail.name)
        routeView.bindProduct(product)
        titleText.text = detail.name

        val brand = detail.brand
        // The click handler reads the captured brand, so a product without a brand hides the badge
        // and ignores clicks.
        badgeView.isVisible = brand != null
        badgeView.text = brand?.name
        badgeView.setOnClickListener { brand?.let { badgeView.onBrandClick(it) } }

        // The badge colour is the label background; the text takes whichever of the dark and
        // light text colours reads better on it.
        val badge = detail.badge
        overlayView.isVisible = badge != null
        if (badge != null) {
            overlayView.text = badge.name
            // Color.parseColor throws on a string it cannot read. For example, #FFFFFF has
            // luminance 1.0, which is above 0.5 and gives TAB_FILL, while #000000 has luminance 0
            // and gives TAB_WHITE.
            val badgeColor = Color.parseColor(badge.color)
            overlayView.setTextColorValue(
                if (ColorUtils.calculateLuminance(badgeColor) > 0.5) AppColors.TabColors.TAB_FILL else AppColors.TabColors.TAB_WHITE
            )
            // The label background is rebuilt each time as an 8dp rounded rectangle filled with
            // the badge colour.
            overlayView.background = GradientDrawable().apply {
                cornerRadius = AppUtils.dpToPx(8).toFloat()
                setColor(badgeColor)
            }
        }

        // Each handler captures this bind's product, so rebinding replaces it.
        favoriteButton.setOnClickListener { favoriteButton.onProductClick(detail) }
        shareButton.setOnClickListener { shareButton.onShare(product) }

        overViewSectionView.descriptionView.setText(detail.description)
        // Both blocks are hidden when their text is null or blank, and text is set only when it is
        // non-null, so a blank value is written but not shown.
        howToUseView.isVisible = !detail.howToUse.isNullOrBlank()
        detail.howToUse?.let { howToUseView.setText(it) }
        recipeView.isVisible = !detail.recipe.isNullOrBlank()
        detail.recipe?.let { recipeView.setText(it) }

        selectSkuView.bindProduct(product)

        // The related list hides when absent. Otherwise the static item list is wrapped as paging
        // data and submitted only if the view tree has a lifecycle owner and the list's adapter is
        // a ProductAdapter; if not, nothing is submitted.
        val related = product.uiRelated
        bottomSectionView.isVisible = related != null
        if (related != null) {
            bottomSectionView.titleView.text = related.title
            findViewTreeLifecycleOwner()?.lifecycle?.let { lifecycle ->
                (bottomSectionView.skuListView.adapter as? ProductAdapter)?.submitData(lifecycle, PagingData.from(related.items))
            }
        }

        bindSku(product.selectedUiSku, false)
    }

    fun updatePrice(sku: UiSku.DetailedUiSku, animate: Boolean) {
        // The price hides under the same zero-buy-limit condition that shows the out-of-stock
        // badge in bindSku.
        val showPrice = !sku.detailedModel.isBuyLimitZero
        if (animate) {
            // The animated path uses the show and hide helpers, and the direct path sets
            // visibility at once.
            if (showPrice) skuSectionView.show() else skuSectionView.hide()
        } else {
            skuSectionView.isVisible = showPrice
        }
        if (showPrice) {
            // A selected box's price takes precedence over the sku's own detail price.
            val price = (sku.selectedBox?.uiPrice ?: sku.detailPrice)
            val value = price.value
            // The text is assembled in this order: currency at B12, current price at B16, then an
            // optional space and old price at M14 in silver, then the VAT note at R8. The VAT note
            // falls back to "VAT Included" when the shared string is missing.
            val text = AttributedStringBuilder().apply {
                appendPrice(
                    isRTL = value.isRTL,
                    currency = value.currency,
                    currencyAttr = AttributedStringBuilder.Attribute(Typography.B12),
                    formattedCurrent = value.formattedCurrent,
                    currentAttr = AttributedStringBuilder.Attribute(Typography.B16),
                )
                value.formattedOld?.let {
                    append(" ", null)
                    append(it, AttributedStringBuilder.Attribute(Typography.M14, AppColors.TabColors.TAB_SILVER, true))
                }
                if (value.isVatIncluded) {
                    append(
                        " (${SharedStrings.getString("vatIncluded", "VAT Included")})",
                        AttributedStringBuilder.Attribute(Typography.R8, AppColors.TabColors.TAB_ACTIVE),
                    )
                }
            }
            // The text is written only when the price is visible; otherwise the previous text
            // stays in the hidden view.
            skuSectionView.setStyledText(text)
        }
        // The add-to-cart bar is rebound for every sku, even when the price is hidden.
        addToCartView.bindSku(sku)
    }

    companion object {

        /** Closes every expandable section except [exceptView] when [isExcept] is set. */
        @JvmStatic
        fun collapseOtherSections(containerView: ProductDetailView, exceptView: View, isExcept: Boolean) {
            // When a section reports a collapse, with isExcept false, nothing changes. When it
            // reports an expansion, every other section is closed by clearing its flag, showing
            // the plus icon and animating its content height; for example, opening howToUseView
            // closes recipeView.
            for (card in containerView.sections) {
                if (exceptView != card && isExcept) {
                    card.run {
                        expanded = false
                        toggleIcon.setIcon("Plus")
                        animateHeight(contentView)
                    }
                }
            }
        }

        /** Collapses every detail card except [exceptView] when [isExcept] is set. */
        @JvmStatic
        fun resetOtherSections(containerView: ProductDetailView, exceptView: View, isExcept: Boolean) {
            // The card group works the same way through collapse(); for example, opening the
            // nutrition card closes the overview, product data and more-info cards. The text
            // sections are a separate group and stay as they are.
            for (card in containerView.cards) {
                if (exceptView != card && isExcept) {
                    card.collapse()
                }
            }
        }
    }

}
