/*
 * Shows one product as a cell: a square image, a name line, a brand and SKU name line, a price, a
 * quantity selector and several overlays (badge, favorite button, out-of-stock label, and a notify
 * button stacked on the selector). bindProduct fills the views from a UiProduct and routes
 * quantity changes to skuManager and the constructor callbacks. It also subscribes to cart SKU
 * changes, disposing any earlier subscription first. onViewRecycled disposes that subscription and
 * the selector's count subscription, so a recycled cell must be bound again before it reflects the
 * cart. The ignoreNextUpdate flag is shared between the selector callbacks and the cart observer,
 * so the first cart change after this cell's own increment or decrement is skipped.
 */
package com.velroren.android.ui.view.cellView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import cart.CartManager
import colors.mixColor
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.velroren.android.cart.SkuManager
import com.velroren.android.core.extension.PriceStyle
import com.velroren.android.core.product.UiProduct
import com.velroren.android.core.product.UiSku
import com.velroren.android.entity.model.Product
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.view.NatureQuantitySelector
import com.velroren.android.ui.view.Typography
import com.velroren.android.ui.view.BaseButton.SecondaryButton.SecondaryToggleButton.ToggleBackgrounds
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.QuantitySelector
import app.country.manager.LocationStore
import app.ui.util.applyConstraintSet
import app.ui.util.ensureViewId
import app.ui.util.formatPrice
import app.product.view.FavoriteButtonView

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineScope

import app.ui2.ConstraintLayoutParams
import app.ui2.applyMargins
import listener.ViewRecyclable
import app.localization2.AppColors
import app.localization2.ProductStrings
import app.localization2.SharedStrings

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import schedulers.AppSchedulers
import drawable.DrawableBuilder
import styling.applyTypography
import styling.setPriceText
import units.dpToPx
import app.ui.ext.isRtl
import app.ui.ext.setMaxLinesEllipsize
import app.ui.ext.setSingleLineEllipsis
import app.ui.ext.setTextColorValue
import app.ui.IconTextView
import app.ui.NatureTextView
import app.ui.RoundedImageView
import app.ui.ThemedRadioButton

/**
 * The constructor takes callbacks and a scope instead of the standard view constructor arguments,
 * so the cell is built in code rather than inflated.
 */
@SuppressLint("ViewConstructor")
open class ProductCellView(
    context: Context,
    private val onSaveToListClickListener: (Product) -> Unit,
    private val onSkuAddedToCart: (Sku, Int) -> Unit,
    private val onSkuRemovedFromCart: (Sku, Int) -> Unit,
    private val scope: CoroutineScope
) : ConstraintLayout(context), KoinComponent, ViewRecyclable {

    /**
     * Half of the 26dp badge height, used as a corner radius: 26dp / 2 = 13dp, which makes the
     * rounded side of the badge a full semicircle.
     */
    private val halfRadius = 26.dpToPx / 2
    /**
     * Used both as the side margin of the text rows and the selector, and as the gap between the
     * image and the product name.
     */
    private val spacing = 5.dpToPx
    private val imageView = RoundedImageView(context, 8.dpToPx)
    private val productNameView = NatureTextView(context).apply {
        setSingleLineEllipsis()
        applyTypography(Typography.M12)
    }
    private val brandView = NatureTextView(context).apply {
        setSingleLineEllipsis()
        applyTypography(Typography.R12)
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
    }
    private val skuNameView = NatureTextView(context).apply {
        setSingleLineEllipsis()
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        applyTypography(Typography.R12)
    }
    private val separatorView = NatureTextView(context).apply {
        text = " - "
        setSingleLineEllipsis()
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        applyTypography(Typography.R12)
    }
    private val priceView = NatureTextView(context).apply {
        setMaxLinesEllipsize(2)
        applyTypography(Typography.B16)
    }
    /**
     * The button's own callback passes the product on to onSaveToListClickListener. The property
     * is public so that Selectable can hide it.
     */
    val favoriteIconView =
        FavoriteButtonView(context) { onSaveToListClickListener(it) }.apply {
            setPadding(5.dpToPx)
        }
    /**
     * Public so that Selectable can change its visibility; onViewRecycled clears its
     * countSubscription.
     */
    val quantitySelector = NatureQuantitySelector.ProductCell(context)
    private val badgeView = NatureTextView(context).apply {
        textAlignment = TEXT_ALIGNMENT_VIEW_START
        gravity = Gravity.CENTER_VERTICAL
        applyTypography(Typography.B10)
        setPadding(
            8.dpToPx,
            0,
            8.dpToPx,
            0
        )
    }
    /**
     * Its visibility is written both by applyAddResult and by NotifyButton.bind, and Selectable
     * reads it to decide whether to hide the selector.
     */
    val outOfStockTextView = NatureTextView(context).apply {
        includeFontPadding = false
        text = SharedStrings.getString("outOfStock", "Out of stock").uppercase()
        textAlignment = TEXT_ALIGNMENT_CENTER
        background = DrawableBuilder(context).apply {
            setFill(AppColors.InputColors.LIME_FILL)
            applyDefaults()
        }.build()
        applyTypography(Typography.M10)
        setPadding(12.dpToPx, 5.dpToPx, 12.dpToPx, 5.dpToPx)
    }
    private val notifyButton = NotifyButton(context)
    /**
     * Koin resolves these managers lazily, on first use.
     */
    private val cartManager: CartManager by inject()
    private val skuManager: SkuManager by inject()
    private val countryManager: LocationStore by inject()

    init {
        // Later children draw over earlier ones. The image comes first so the badge, favorite icon
        // and out-of-stock label sit on top of it, and notifyButton comes after the selector so it
        // covers the selector when shown.
        addView(imageView, ConstraintLayoutParams.createMatchBoth())
        addView(productNameView, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(brandView, ConstraintLayoutParams.createWrapBoth())
        addView(separatorView, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(skuNameView, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(priceView, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(quantitySelector, ConstraintLayoutParams.createMatchWidthWrapHeight())
        addView(badgeView, ConstraintLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 26.dpToPx))
        addView(
            favoriteIconView,
            ConstraintLayoutParams(30.dpToPx, 30.dpToPx)
        )
        addView(notifyButton, ConstraintLayoutParams.createMatchBoth())
        addView(outOfStockTextView, ConstraintLayoutParams.createWrapBoth())
        applyConstraintSet {
            // The image is pinned to both sides of the parent and made square, so its height
            // equals the cell width.
            imageView.size.makeSquare()
            val imageId = imageView.constraintId
            connect(imageId, START, PARENT_ID, START)
            connect(imageId, END, PARENT_ID, END)
            connect(imageId, TOP, PARENT_ID, TOP)

            // Places the favorite icon in the top-end corner, over the image.
            favoriteIconView.topAnchor.toParent()
            favoriteIconView.endAnchor.toParent()

            badgeView.topAnchor.toTopOf(imageView).margin(12.dpToPx)
            badgeView.startAnchor.toStartOf(imageView)

            productNameView.horizontalAnchors.toParent().margin(spacing)
            productNameView.topAnchor.toBottomOf(imageView).margin(spacing)

            // Brand, separator and SKU name form one row under the product name. Only skuNameView
            // is tied to the parent's end, so it takes the width left after the brand and the
            // separator.
            brandView.startAnchor.toParent().margin(spacing)
            brandView.topAnchor.toBottomOf(productNameView)

            separatorView.startAnchor.toEndOf(brandView)
            separatorView.topAnchor.toBottomOf(productNameView)

            skuNameView.startAnchor.toEndOf(separatorView)
            skuNameView.topAnchor.toBottomOf(productNameView)
            skuNameView.endAnchor.toParent().margin(spacing)

            priceView.horizontalAnchors.toParent().margin(spacing)
            priceView.topAnchor.toBottomOf(brandView)
            priceView.alignTo(quantitySelector.verticalAnchors)

            quantitySelector.horizontalAnchors.toParent().margin(spacing)

            // Centers the label horizontally over the image, 12dp above the image's bottom edge.
            outOfStockTextView.startAnchor.toStartOf(imageView)
            outOfStockTextView.endAnchor.toEndOf(imageView)
            outOfStockTextView.bottomAnchor.toBottomOf(imageView).margin(12.dpToPx)

            // The notify button takes exactly the quantity selector's place.
            val notifyId = ensureViewId(notifyButton)
            connect(notifyId, START, ensureViewId(quantitySelector), START)
            connect(notifyId, TOP, ensureViewId(quantitySelector), TOP)
            connect(notifyId, END, ensureViewId(quantitySelector), END)
            connect(notifyId, BOTTOM, ensureViewId(quantitySelector), BOTTOM)
        }
    }

    /**
     * Set to true inside the increment and decrement callbacks and consumed by the next matching
     * cart emission, which then skips applyAddResult. For example, tapping + sets the flag, the
     * resulting change for the default SKU only resets it, and the change after that is applied.
     */
    internal var ignoreNextUpdate = false

    /**
     * Stops the previous product's cart updates from reaching a cell that is about to be reused.
     */
    override fun onViewRecycled() {
        observer?.let {
            it.dispose()
        }
        observer = null

        quantitySelector.countSubscription?.dispose()
        quantitySelector.countSubscription = null
    }

    private var observer: Disposable? = null

    /**
     * The selected SKU drives the notify button and the SKU name. The default SKU drives the
     * image, price, quantity actions, add state and cart filtering.
     */
    open fun bindProduct(uiProduct: UiProduct) {
        val model = uiProduct.model
        val uiSku = uiProduct.findSelectedSku()
        notifyButton.sku = uiSku
        // Assigning sku first lets its setter move the status listener while attached; bind then
        // paints the current state.
        notifyButton.setOnClickListener { uiSku.toggleNotify() }
        notifyButton.bind(uiSku)

        productNameView.text = model.name
        brandView.text = model.brand?.name
        skuNameView.text = uiProduct.findSelectedSku().model.name

        val sku = model.findDefaultSku()
        // A default SKU with no media shows no image.
        val media = sku.medias.firstOrNull()
        imageView.loadImage(media)

        priceView.setPriceText(sku.price.formatPrice(countryManager, PriceStyle.PRODUCT_CELL))
        favoriteIconView.setOnClickListener { favoriteIconView.handleClick(uiProduct) }
        quantitySelector.setChangeListener(object :
            QuantitySelector.ChangeListenerAdapter() {
            override fun onIncrement() {
                // The trailing lambda raises the flag before reporting one unit to the caller, so
                // this cell's own change is not re-applied from the cart stream.
                skuManager.iterate(scope, sku, null) {
                    ignoreNextUpdate = true
                    onSkuAddedToCart(sku, 1)
                }
            }

            override fun onDecrement() {
                skuManager.deteriorate(scope, sku, null) {
                    ignoreNextUpdate = true

                    onSkuRemovedFromCart(sku, 1)
                }
            }

            // No callback is passed here, so the flag stays unchanged and neither caller callback
            // fires; the next cart change for the SKU is applied normally.
            override fun onRemoveRequested() {
                skuManager.deteriorate(scope, sku, null)
            }
        })
        // The badge is shown only when the model has one, so a reused cell hides a badge left over
        // from the previous product.
        badgeView.isVisible = model.badge != null
        model.badge?.let {
            badgeView.text = it.name
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            val primaryColor = Color.parseColor(it.color)
            // The text color is derived from the badge color with mixColor and two tab colors.
            badgeView.setTextColorValue(
                primaryColor.mixColor(
                    AppColors.TabColors.TAB_FILL,
                    AppColors.TabColors.TAB_WHITE
                )
            )
            badgeView.background = DrawableBuilder(context).apply {
                properties.apply {
                    // In left-to-right layouts the right corners get halfRadius and the left
                    // corners stay square; in right-to-left layouts this is mirrored. Because the
                    // badge starts at the image's start edge, its rounded side always faces
                    // inward.
                    topLeftRadius = if (context.isRtl) halfRadius else 0
                    topRightRadius = if (context.isRtl) 0 else halfRadius
                    bottomRightRadius = if (context.isRtl) 0 else halfRadius
                    bottomLeftRadius = if (context.isRtl) halfRadius else 0
                    solidColor = primaryColor
                }
            }.build()
        }
        // Sets the selector limits and the out-of-stock state once from the current cart state,
        // before any cart change arrives.
        applyAddResult(skuManager.checkAdd(sku, null))

        // Rebinding without disposing would leave the old product's subscription updating this
        // cell.
        observer?.dispose()

        observer = cartManager.getSkuChanges()
            .observeOn(AppSchedulers.main)
            .subscribeOn(AppSchedulers.main)
            .filter { it.skuId == model.defaultSkuId }
            .subscribe {
                if (!ignoreNextUpdate) {
                    // If the changed id is not among the model's SKUs, the update is dropped; the
                    // flag is already false in this branch.
                    val sku = model.skus.find { sku -> sku.id == it.skuId } ?: return@subscribe

                    applyAddResult(skuManager.checkAdd(sku, null))
                    ignoreNextUpdate = false
                } else {
                    ignoreNextUpdate = false
                }
            }
    }

    /**
     * OutOfStock updates only max and keeps the current count. NotAdded resets count to 0. AlreadyAdded
     * takes both max and count from the result.
     */
    fun applyAddResult(result: SkuManager.AddResult) {
        // The notify button and the out-of-stock label are shown only for OutOfStock. For example,
        // NotAdded with a buyLimit of 5 hides both and sets max 5 and count 0.
        val isOutOfStock = result is SkuManager.AddResult.OutOfStock

        notifyButton.isVisible = isOutOfStock
        outOfStockTextView.isVisible = isOutOfStock
        quantitySelector.apply {
            when (result) {
                is SkuManager.AddResult.OutOfStock -> setMax(result.sku.buyLimit)
                is SkuManager.AddResult.NotAdded -> {
                    setMax(result.sku.buyLimit)
                    setCount(0)
                }
                is SkuManager.AddResult.AlreadyAdded -> {
                    setMax(result.max)
                    setCount(result.count)
                }
            }
        }
    }

    /**
     * A variant without a favorite action: its save-to-list callback is empty and the icon is
     * hidden. A radio button shows the selection state.
     */
    class Selectable(
        context: Context,
        scope: CoroutineScope,
        onSkuAddedToCart: (Sku, Int) -> Unit,
        onSkuRemovedFromCart: (Sku, Int) -> Unit
    ) : ProductCellView(
        context, onSkuAddedToCart = onSkuAddedToCart,
        onSkuRemovedFromCart = onSkuRemovedFromCart,
        onSaveToListClickListener = {},
        scope = scope
    ) {
        // Made non-clickable so taps go to the cell; its checked state only follows setSelected.
        private val radioButton = ThemedRadioButton(context).apply {
            gravity = Gravity.CENTER
            minimumHeight = 0
            minimumWidth = 0
            isClickable = false
        }
        private var selectionMode = false

        init {
            favoriteIconView.visibility = GONE
            addView(radioButton, ConstraintLayoutParams.createWrapBoth())
            applyConstraintSet {
                // Placed 10dp from the top and 10dp from the right. It uses RIGHT rather than END,
                // so it stays on the physical right in right-to-left layouts.
                radioButton.topAnchor.toParent().margin(20.dpToPx / 2)
                val radioId = ensureViewId(radioButton)
                connect(radioId, RIGHT, PARENT_ID, RIGHT)
                setMargin(radioId, RIGHT, 20.dpToPx / 2)
            }
        }

        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            radioButton.isChecked = selected
        }

        fun setSelectionMode(enabled: Boolean) {
            selectionMode = enabled
            // The selector becomes invisible, still taking its space, only when selection mode is
            // on and the out-of-stock label is hidden. With enabled true and the label shown, the
            // selector stays visible.
            quantitySelector.isInvisible = outOfStockTextView.isVisible.not() && enabled
            radioButton.isVisible = enabled
        }

        override fun bindProduct(uiProduct: UiProduct) {
            super.bindProduct(uiProduct)
            // Reapplied after binding because binding can change the label's visibility.
            quantitySelector.isInvisible = outOfStockTextView.isVisible.not() && selectionMode
        }
    }

    /**
     * An inner class, so that bind can also set the outer cell's outOfStockTextView visibility.
     */
    inner class NotifyButton(context: Context) : IconTextView(context) {

        /**
         * The listener is moved here only while attached; when detached, onAttachedToWindow
         * installs it for the current value instead.
         */
        var sku: UiSku? = null
            set(value) {
                // A rebind while attached moves the status listener from the previous sku to this one.
                if (isAttachedToWindow && value !== field) {
                    field?.notifyStatusChangedListener = null
                    // The listener rebinds using the sku field at call time rather than the value
                    // it was installed for.
                    value?.notifyStatusChangedListener = { sku?.let { bind(it) } }
                }
                field = value
            }

        /**
         * Shown in place of the bell icon while a notify request is pending.
         */
        private val progressIndicator = CircularProgressIndicator(context, null).apply {
            isVisible = false
            isIndeterminate = true
            indicatorSize = 16.dpToPx
            trackThickness = 3.dpToPx
            setIndicatorColor(AppColors.SnackbarColors.ICON_TINT.value)
        }

        init {
            iconView.apply {
                setIcon("g_bell-outline")
                setColor(AppColors.SnackbarColors.DEEP_GREEN_TEXT)
            }
            val size = 15.dpToPx
            val params = LinearParams(size, size).apply {
                applyMargins(end = 6.dpToPx)
            }
            // Index 0 puts the indicator before the icon and text, with a 6dp gap after it.
            addView(progressIndicator, 0, params)
        }

        /**
         * The whole button and the outer label are hidden when the status is AVAILABLE. A pending
         * request shows the indicator and the unselected background and keeps the previous text.
         * Otherwise WILL_NOTIFY and WONT_NOTIFY each set their own text, background and color.
         */
        fun bind(sku: UiSku) {
            val availability = sku.notifyStatus
            isVisible = availability != UiSku.NotifyStatus.AVAILABLE
            progressIndicator.isVisible = sku.notifyRequested
            iconView.isVisible = !sku.notifyRequested
            outOfStockTextView.isVisible = availability != UiSku.NotifyStatus.AVAILABLE

            if (sku.notifyRequested) {
                background = ToggleBackgrounds.createUnselectedBackground(context)
                setTextColor(AppColors.TabColors.TAB_ACTIVE)
            } else if (availability == UiSku.NotifyStatus.WILL_NOTIFY) {
                textView.text = ProductStrings.getString("willBeNotified", "Cancel Notify")
                background = DrawableBuilder(context).apply {
                    setFill(AppColors.GradientBackgrounds.SURFACE_FILL)
                }.build()
                setTextColor(AppColors.TabColors.TAB_DEEP_GREEN)
            } else if (availability == UiSku.NotifyStatus.WONT_NOTIFY) {
                textView.text = ProductStrings.getString("notifyMeText", "Notify Me")
                background = ToggleBackgrounds.createSelectedBackground(context)
                setTextColor(AppColors.TabColors.TAB_DEEP_GREEN)
            }
        }

        /**
         * Installs the listener for the current sku, so status changes while visible repaint the
         * button.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            sku?.notifyStatusChangedListener = {
                sku?.let { bind(it) }
            }
        }

        /**
         * Clears the listener so a detached view no longer receives status changes.
         */
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            sku?.notifyStatusChangedListener = null
        }
    }
}
