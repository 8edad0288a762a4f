/*
 * Shows the add-to-cart area under a product detail as one of three panels, picked by the
 * SkuManager result for the bound sku: an add button, a quantity row with a total price, or a
 * notify-me toggle. bindSku stores the sku in selectedSku, hooks its notify listener and asks
 * checkAdd for a result. The quantity selector reports to this view as its ChangeListener. Those
 * callbacks and the add button call SkuManager iterate, deteriorate or remove on the given scope,
 * and each result callback reports to onIncrease or onDecrease and then runs updateState again.
 * onAttachedToWindow repeats the checkAdd query for the stored sku.
 */
package com.velroren.android.ui.screen.productDetail.sub

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.velroren.android.cart.SkuManager
import com.velroren.android.cart.SkuManager.AddResult
import com.velroren.android.cart.SkuManager.AddResult.NotAdded as Added
import com.velroren.android.cart.SkuManager.AddResult.AlreadyAdded as Limited
import com.velroren.android.cart.SkuManager.AddResult.OutOfStock as Unavailable
import com.velroren.android.core.product.UiSku
import com.velroren.android.core.product.UiSku.DetailedUiSku
import com.velroren.android.entity.model.Sku
import com.velroren.android.ui.view.BaseButton.SecondaryButton
import com.velroren.android.ui.view.BaseButton.SecondaryButton.SecondaryToggleButton.ToggleBackgrounds
import com.velroren.android.ui.view.NatureQuantitySelector
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.QuantitySelector
import drawable.DrawableBuilder
import drawable.LayerDrawableBuilder
import kotlinx.coroutines.CoroutineScope
import app.product.view.ArrowIconLayout
import app.ui2.ExpandableLinearLayout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.ui.util.appendPrice
import app.localization2.AppColors.InputColors.LIGHT_GRAY_FILL
import app.localization2.AppColors.SnackbarColors
import app.localization2.AppColors.GradientBackgrounds.BACKGROUND_FILL
import app.localization2.AppColors.TabColors
import app.localization2.ProductStrings
import styling.setAttributedText
import units.dpToPx
import app.ui.AttributedStringBuilder
import app.ui.IconTextView
import app.ui.NatureTextView

/**
 * The view takes callbacks and a scope in its constructor, so it has no standard view constructor
 * and cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class AddToCartView(
    context: Context,
    val onSkuClick: (UiSku.DetailedUiSku) -> Unit,
    private val onIncrease: (Sku, Int) -> Unit,
    private val onDecrease: (Sku, Int) -> Unit,
    private val scope: CoroutineScope
) : LinearLayout(context), QuantitySelector.ChangeListener, KoinComponent {

    /**
     * Resolved through Koin on first access, which happens in bindSku or in a selector or attach
     * callback.
     */
    private val skuManager: SkuManager by inject()
    /**
     * Stays null until the first bindSku, and while it is null the selector callbacks and
     * onAttachedToWindow do nothing.
     */
    private var selectedSku: DetailedUiSku? = null

    /**
     * Hidden until updateState gets a Limited result, the alias of AddResult.AlreadyAdded.
     */
    private val quantityView = QuantityView().apply {
        visibility = View.GONE
    }
    /**
     * Hidden until updateState gets an Unavailable result, the alias of AddResult.OutOfStock.
     */
    private val notifyMeView = NotifyMeView().apply {
        visibility = View.GONE
    }


    /**
     * The out-of-stock panel, where a centred spinner sits over the notify button while a notify
     * request is pending.
     */
    private inner class NotifyMeView : FrameLayout(context) {
        val spinner = CircularProgressIndicator(context, null).apply {
            visibility = View.GONE
            isIndeterminate = true
            indicatorSize = dpToPx(16)
            trackThickness = dpToPx(3)
            setIndicatorColor(SnackbarColors.ICON_TINT.resolve(context))
        }
        val notifyButton = IconTextView(context).apply {
            setIconSize(dpToPx(20))
        }

        init {
            setPadding(dpToPx(20), dpToPx(8), dpToPx(20), dpToPx(8))
            // The background layer is inset 1dp from the top, leaving a divider line above it.
            background = LayerDrawableBuilder().apply {
                +DrawableBuilder(context).apply {
                    setFillColor(LIGHT_GRAY_FILL)
                }.build()
                +DrawableBuilder(context).apply {
                    setFillColor(BACKGROUND_FILL)
                }.build()
                setPadding(0, dpToPx(1), 0, 0)
            }.build()
            addView(notifyButton, FrameLayoutParams.matchParent())
            // The spinner is added after the button, so it is drawn over it.
            addView(spinner, FrameLayoutParams.wrapContent().apply { gravity = Gravity.CENTER })
        }

        /**
         * While notifyRequested is true, the spinner shows and the button is disabled, but its
         * text and colours stay as they were. Once the request clears, text, icon, colours and
         * background are set from notifyStatus.
         */
        fun updateNotifyState(uiSku: UiSku) {
            val status = uiSku.notifyStatus
            spinner.visibility = if (uiSku.notifyRequested) VISIBLE else GONE
            notifyButton.apply {
                isEnabled = !uiSku.notifyRequested
                if (!uiSku.notifyRequested) {
                    when (status) {
                        UiSku.NotifyStatus.WILL_NOTIFY -> {
                            text = ProductStrings.getString("cancelNotify", "Do Not Notify Me")
                            setIcon("Diss-notificatin")
                            setTextColor(TabColors.TAB_ACTIVE)
                            setIconColor(TabColors.TAB_ACTIVE)
                            background = ToggleBackgrounds.createUnselectedBackground(context)
                        }
                        // AVAILABLE leaves the button with whatever look it was last given.
                        UiSku.NotifyStatus.AVAILABLE -> {}
                        UiSku.NotifyStatus.WONT_NOTIFY -> {
                            text = ProductStrings.getString("notifyMe", "Notify Me When Available")
                            setIcon("Notification")
                            setTextColor(TabColors.TAB_DEEP_GREEN)
                            setIconColor(SnackbarColors.DEEP_GREEN_TEXT)
                            background = ToggleBackgrounds.createSelectedBackground(context)
                        }
                    }
                }
            }
        }
    }



    /**
     * Uses the same two-layer background as the notify panel, so each panel has the 1dp divider
     * line at its top.
     */
    private val addButtonContainer = FrameLayout(context).apply {
        setPadding(dpToPx(20), dpToPx(8), dpToPx(20), dpToPx(8))
        background = LayerDrawableBuilder().apply {
            +DrawableBuilder(context).apply {
                setFillColor(LIGHT_GRAY_FILL)
            }.build()
            +DrawableBuilder(context).apply {
                setFillColor(BACKGROUND_FILL)
            }.build()
            setPadding(0, dpToPx(1), 0, 0)
        }.build()
    }
    private val addButton = SecondaryButton(context).apply {
        text = ProductStrings.getString("addToCart", "Add to Cart")
    }

    /**
     * The in-cart panel. An expandable container holding priceView sits above a row with the total
     * price on the left and the quantity selector on the right.
     */
    private inner class QuantityView : ExpandableLinearLayout(context) {
        val unitLabel = NatureTextView(context)

        val quantitySelector = NatureQuantitySelector.LargeNatureQuantitySelector(context).apply {
            // The selector's changes go to the outer view's onIncrement, onDecrement and
            // onRemoveRequested.
            setChangeListener(this@AddToCartView)
        }
        val quantityContainer = FrameLayout(context).apply {
            setPadding(dpToPx(20), dpToPx(8), dpToPx(20), dpToPx(8))
            background = DrawableBuilder(context).apply {
                setFillColor(BACKGROUND_FILL)
            }.build()
        }
        val priceView = ArrowIconLayout(context)

        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dpToPx(48)
            quantityContainer.addView(priceView, FrameLayoutParams.matchWidthWrapHeight())
            // Added collapsed, and updateState later expands or collapses it depending on whether
            // describeQuantity returns text.
            addViewCollapsed(quantityContainer, LinearParams.matchWidthWrapHeight())
            addView(LinearLayout(context).apply {
                setPadding(dpToPx(20), dpToPx(8), dpToPx(20), dpToPx(8))
                background = LayerDrawableBuilder().apply {
                    +DrawableBuilder(context).apply {
                        setFillColor(LIGHT_GRAY_FILL)
                    }.build()
                    +DrawableBuilder(context).apply {
                        setFillColor(BACKGROUND_FILL)
                    }.build()
                    setPadding(0, dpToPx(1), 0, 0)
                }.build()
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(unitLabel, LinearParams.wrapContent())
                // The weighted Space takes the leftover width, which pushes the 160dp selector to
                // the row's end.
                addView(Space(context), LinearParams.weightWrapHeight())
                addView(quantitySelector, LinearParams(dpToPx(160), ViewGroup.LayoutParams.WRAP_CONTENT))
            }, LinearParams.matchWidthWrapHeight())
        }
    }

    init {
        // Animates the panels showing and hiding when updateState switches their visibility.
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.APPEARING)
            enableTransitionType(LayoutTransition.DISAPPEARING)
        }
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Being clickable, the bar takes taps on its empty area instead of letting them reach
        // views behind it.
        isClickable = true
        background = null
        minimumHeight = dpToPx(60)

        // The panels stack as add, quantity, notify. Each one matches a different AddResult type,
        // so for those three results exactly one panel shows.
        addButtonContainer.addView(addButton, FrameLayoutParams.matchWidthWrapHeight())
        addView(addButtonContainer, LinearParams.matchWidthWrapHeight())
        addView(quantityView, LinearParams.matchWidthWrapHeight())
        addView(notifyMeView, LinearParams.matchWidthWrapHeight())
    }

    /**
     * Acts on the sku bound when the tap happens. The count passed to onIncrease is the selected
     * box's count, not the cart quantity: a box with count 6 gives onIncrease(sku, 6), and no box
     * gives 1. The view then refreshes from the new status.
     */
    override fun onIncrement() {
        selectedSku?.let { uiSku ->
            skuManager.iterate(scope, uiSku.detailedModel, uiSku.selectedBox?.model) { status ->
                onIncrease.invoke(uiSku.detailedModel, uiSku.selectedBox?.model?.count ?: 1)
                updateState(uiSku, status)
            }
        }
    }

    /**
     * Same as onIncrement, but uses deteriorate and reports through onDecrease with the same
     * box-count-or-1 rule.
     */
    override fun onDecrement() {
        selectedSku?.let { uiSku ->
            skuManager.deteriorate(
                scope,
                uiSku.detailedModel,
                uiSku.selectedBox?.model
            ) { status ->
                onDecrease.invoke(uiSku.detailedModel, uiSku.selectedBox?.model?.count ?: 1)
                updateState(uiSku, status)
            }
        }
    }

    /**
     * A removal is also reported through onDecrease, with the box count or 1, before the view
     * refreshes from the returned status.
     */
    override fun onRemoveRequested() {
        selectedSku?.let { uiSku ->
            skuManager.remove(scope, uiSku.detailedModel) { status ->
                onDecrease.invoke(uiSku.detailedModel, uiSku.selectedBox?.model?.count ?: 1)
                updateState(uiSku, status)
            }
        }
    }

    /**
     * Reaching the selector's minimum or maximum needs no action from this view.
     */
    override fun onMinReached() {
    }

    override fun onMaxReached() {
    }

    /**
     * Rebinding removes the listener from the previous sku before selectedSku is replaced. This
     * stops the old sku from updating this view. If the same sku is bound again, its listener is
     * cleared and then set again.
     */
    fun bindSku(uiSku: UiSku.DetailedUiSku) {
        notifyMeView.apply {
            // Detach the status listener from the previously bound sku.
            this@AddToCartView.selectedSku?.notifyStatusChangedListener = null
            // The click only toggles the sku's notify state. The sku's status listener then
            // redraws the button through updateNotifyState.
            notifyButton.setOnClickListener { uiSku.toggleNotify() }
            uiSku.notifyStatusChangedListener = {
                updateNotifyState(uiSku)
            }
            updateNotifyState(uiSku)
        }
        selectedSku = uiSku

        // Picks the first panel from the SkuManager's current result for this sku and its selected
        // box.
        updateState(uiSku, skuManager.checkAdd(uiSku.detailedModel, uiSku.selectedBox?.model))
    }

    /**
     * Sets each panel's visibility by matching status against the import aliases: Added is
     * AddResult.NotAdded, Limited is AddResult.AlreadyAdded, and Unavailable is
     * AddResult.OutOfStock. A result of any other type hides all three panels.
     */
    private fun updateState(uiSku: DetailedUiSku, status: AddResult) {
        notifyMeView.visibility =
            if (status is Unavailable) View.VISIBLE else View.GONE
        addButtonContainer.visibility =
            if (status is Added) View.VISIBLE else View.GONE
        quantityView.visibility =
            if (status is Limited) View.VISIBLE else View.GONE
        if (status is Added) {
            // Adds the selected sku as the quantity selector's increment does, so a later bind
            // changes the target of this listener.
            addButton.setOnClickListener {
                onIncrement()
            }
        } else if (status is Limited) {
            with(quantityView) {
                // The total is priced for the quantity already in the cart, so a count of 3 shows
                // uiSku.priceFor(3).
                val price = uiSku.priceFor(status.count).value
                // The label has two lines: the "Total Price" caption, then the current price. When
                // formattedOld is present, it follows after a space in the silver style.
                unitLabel.setAttributedText(AttributedStringBuilder().apply {
                    append(
                        ProductStrings.getString("totalPrice", "Total Price"),
                        AttributedStringBuilder.Attribute(Typography.R12, TabColors.TAB_ACTIVE)
                    )
                    append("\n", null)
                    appendPrice(
                        price.isRTL,
                        price.currency,
                        AttributedStringBuilder.Attribute(Typography.B12),
                        price.formattedCurrent,
                        AttributedStringBuilder.Attribute(Typography.B16)
                    )
                    val suffix = price.formattedOld
                    if (suffix != null) {
                        append(" ", null)
                        append(suffix, AttributedStringBuilder.Attribute(Typography.M14, TabColors.TAB_SILVER, true))
                    }
                })
                // Moves the selector to the max and count carried by the Limited result.
                quantitySelector.run {
                    setMax(status.max)
                    setCount(status.count)
                }
                // When describeQuantity returns null, the container is collapsed and priceView's
                // text is cleared to an empty string. Otherwise the container is expanded and
                // shows the description.
                val quantityDescription = uiSku.describeQuantity(status.count)

                if (quantityDescription != null) {
                    quantityView.expandView(quantityContainer)
                } else {
                    quantityView.animateHeight(quantityContainer)
                }
                priceView.text = quantityDescription ?: ""
                // Tapping the description hands the bound sku to onSkuClick.
                priceView.setOnClickListener {
                    onSkuClick.invoke(uiSku)
                }
            }
        }
    }

    /**
     * Each attach runs checkAdd again, so the shown panel follows the SkuManager's current result
     * and not the last status this view received. It does nothing before the first bindSku.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        selectedSku?.let { uiSku ->
            updateState(uiSku, skuManager.checkAdd(uiSku.detailedModel, uiSku.selectedBox?.model))
        }
    }
}
