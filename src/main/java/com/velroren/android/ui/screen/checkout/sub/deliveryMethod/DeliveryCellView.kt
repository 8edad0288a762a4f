/*
 * Draws one delivery method as a bordered card: an image at the start, a title over a subtitle,
 * and the price at the end with a gift icon before it. The child views are created in property
 * initializers in declaration order. The second init block runs after them, so it can wire their
 * generated ids into a ConstraintSet. bindDeliveryMethod fills every child from a
 * Parcel.DeliveryMethod and then sets the enabled and selected state, and setSelected animates the
 * border color toward the selected or unselected color.
 */
package com.velroren.android.ui.screen.checkout.sub.deliveryMethod

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.velroren.android.core.animation.animateColor
import com.velroren.android.core.extension.PriceStyle
import com.velroren.android.entity.model.Parcel
import com.velroren.android.ui.view.Typography
import app.country.manager.LocationStore
import drawable.DrawableBuilder
import app.ui2.ConstraintLayoutParams
import app.localization2.AppColors
import app.localization2.OrderStrings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.ui.util.formatPrice
import app.ui.ext.setTextColorValue
import styling.setPriceText
import styling.setTypography
import app.coroutines.internal.AppUtils
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.RoundedImageView

@SuppressLint("ViewConstructor")
class DeliveryCellView(context: Context) : ConstraintLayout(context), KoinComponent {
    private val countryManager by inject<LocationStore>()
    /**
     * Last color written by the border animation. It is the start of the next animation, so a
     * cancelled animation carries on from where it stopped instead of jumping.
     */
    private var currentColor = AppColors.InputColors.LIGHT_GRAY_FILL.value

    /**
     * Color animation currently running, cancelled before a new one starts.
     */
    private var colorAnimator: Animator? = null

    /**
     * Shared builder for the animated background: each animation frame changes only its stroke
     * color and builds a new drawable from it.
     */
    private val deliveryCellBuilder = DrawableBuilder(context).apply {
        properties.strokeWidth = AppUtils.dpToPx(2)
        cornerRadius(AppUtils.dpToPx(8))
    }
    /**
     * This block runs before the child views below exist, so it only sets the initial background
     * and padding.
     */
    init {
        val deliveryCellSelectedBuilder = DrawableBuilder(context).apply {
            solidColor(AppColors.InputColors.LIGHT_GRAY_FILL)
            properties.strokeWidth = AppUtils.dpToPx(1)
            cornerRadius(AppUtils.dpToPx(8))
        }
        background = deliveryCellSelectedBuilder.build()

        val padding = AppUtils.dpToPx(16)
        setPadding(padding, padding, padding, padding)
    }

    private val imageView = RoundedImageView(context, AppUtils.dpToPx(4).toFloat()).apply {
        // Generated ids are needed for the ConstraintSet connections in the second init block.
        id = View.generateViewId()

        // The framework does not save or restore this child's state; bindDeliveryMethod sets its
        // content on every bind.
        isSaveEnabled = false
    }.also {
        val size = AppUtils.dpToPx(40)
        addView(it, ConstraintLayoutParams(size, size))
    }
    private val titleView = NatureTextView(context).apply {
        id = View.generateViewId()

        isSaveEnabled = false

        setTypography(Typography.R14)
    }.also { addView(it, ConstraintLayoutParams.wrapContent()) }
    private val subtitleView = NatureTextView(context).apply {
        id = View.generateViewId()

        isSaveEnabled = false

        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
    }.also { addView(it, ConstraintLayoutParams.wrapContent()) }
    private val priceView = NatureTextView(context).apply {
        id = View.generateViewId()

        isSaveEnabled = false

        setTypography(Typography.B12)
    }.also { addView(it, ConstraintLayoutParams.wrapContent()) }
    private val giftIcon = IconView(context).apply {
        id = View.generateViewId()

        icon = "Gift"
        color = AppColors.SnackbarColors.DEEP_GREEN_TEXT
    }.also {
        val size = AppUtils.dpToPx(24)
        addView(it, ConstraintLayoutParams(size, size))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) {
            1.0f
        } else {
            0.4f
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        // The running animation is cancelled first so that two animators never write currentColor
        // together. Every call starts a new animation from currentColor, even when the selection
        // has not changed.
        colorAnimator?.cancel()
        if (selected) {
            colorAnimator = animateColor(
                from = currentColor,
                to = AppColors.InputColors.DEEP_TEAL_FILL.value,
            ) { newColor ->
                currentColor = newColor
                deliveryCellBuilder.properties.strokeColor = newColor
                background = deliveryCellBuilder.build()
            }.also { it.start() }
        } else {
            colorAnimator = animateColor(
                from = currentColor,
                to = AppColors.InputColors.FOCUS_FILL.value,
            ) { newColor ->
                currentColor = newColor
                deliveryCellBuilder.properties.strokeColor = newColor
                background = deliveryCellBuilder.build()
            }.also { it.start() }
        }
    }

    init {
        // Image at the start, title above subtitle, price at the end with the gift icon before it
        val margin = AppUtils.dpToPx(20) / 2
        val constraintSet = ConstraintSet()
        // clone copies the layout params of the children already added, so the connections below
        // are applied on top of their sizes.
        constraintSet.clone(this)
        constraintSet.getConstraint(imageView.id).layout.dimensionRatio = "1:1"
        constraintSet.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(titleView.id, ConstraintSet.START, imageView.id, ConstraintSet.END, margin)
        constraintSet.connect(titleView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        // Title and subtitle point at each other between the parent's top and bottom, forming a
        // vertical chain that centers the pair.
        constraintSet.connect(titleView.id, ConstraintSet.BOTTOM, subtitleView.id, ConstraintSet.TOP)
        constraintSet.connect(titleView.id, ConstraintSet.END, priceView.id, ConstraintSet.START, AppUtils.dpToPx(5))
        constraintSet.connect(subtitleView.id, ConstraintSet.START, titleView.id, ConstraintSet.START)
        constraintSet.connect(subtitleView.id, ConstraintSet.TOP, titleView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(subtitleView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(subtitleView.id, ConstraintSet.END, giftIcon.id, ConstraintSet.START, AppUtils.dpToPx(5))
        constraintSet.connect(priceView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(priceView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(priceView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // The gift icon sits dpToPx(8) before the price and is centered on it through its top and
        // bottom.
        constraintSet.connect(giftIcon.id, ConstraintSet.END, priceView.id, ConstraintSet.START, AppUtils.dpToPx(8))
        constraintSet.connect(giftIcon.id, ConstraintSet.TOP, priceView.id, ConstraintSet.TOP)
        constraintSet.connect(giftIcon.id, ConstraintSet.BOTTOM, priceView.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(this)
    }

    fun bindDeliveryMethod(method: Parcel.DeliveryMethod) {
        // A placeholder image hides the view and clears its drawable, so a reused cell does not
        // keep an earlier method's image.
        imageView.isVisible = !method.image.isPlaceholder
        if (!method.image.isPlaceholder) {
            imageView.loadImage(method.image)
        } else {
            imageView.setImageResource(android.R.color.transparent)
        }

        titleView.text = method.name
        // The selected slot's label replaces the subtitle only for a selected TIME_SLOT method
        // whose label is non-null; in every other case the subtitle is shown.
        subtitleView.text = if (method.isSelected && method.type == Parcel.DeliveryMethod.Type.TIME_SLOT) {
            method.selectedTimeSlot?.label
        } else {
            null
        } ?: method.subtitle

        val price = method.price

        // Only a price of exactly 0.0 reads as Free; a price of 0.01 goes through formatPrice.
        val free = price.price == 0.0
        if (free) {
            priceView.text = OrderStrings.getString("free", "Free")
        } else {
            priceView.setPriceText(price.formatPrice(countryManager, PriceStyle.PRICE_INFO))
        }
        // The gift icon is shown only when the method is free by free shipping.
        giftIcon.isVisible = method.isFreeByFreeShipping

        // Goes through setEnabled above, so a disabled method is drawn at 0.4 alpha.
        isEnabled = !method.isDisabled

        // Set last: through setSelected, this starts the border animation for the new state.
        isSelected = method.isSelected
    }
}
