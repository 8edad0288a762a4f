/*
 * Builds a checkout result screen as a vertical LinearLayout. The screen has a scrolling
 * ConstraintLayout on top with an animation, title, subtitle, optional order ID, optional price
 * strip and a details card, and a panel below it with two buttons. The order ID and both buttons
 * start GONE; the matching setters make them visible and nothing here hides them again. Rows from
 * addDetailRow are stacked under the card's heading and divider in call order. Only
 * onAttachedToWindow starts the animation, so a Lottie file set after attach is not started by
 * this class.
 */
package com.velroren.android.ui.screen.checkout.result

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import color.ColorValue
import com.airbnb.lottie.LottieAnimationView
import com.velroren.android.core.extension.SimpleConstraintSet
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.util.constraints
import app.ui.util.ensureViewId
import app.localization2.AppColors
import app.localization2.OrderStrings
import drawable.DrawableBuilder
import app.ui.ext.setTextColorValue
import app.ui2.ConstraintLayoutParams
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.ShadowOutlineProvider
import app.ui2.applyMargins
import styling.applyTypography
import app.coroutines.internal.AppUtils
import app.ui.AttributedStringBuilder
import app.ui.DividerView
import app.ui.IconTextView
import app.ui.NatureTextView
import java.io.File
import java.io.FileInputStream

abstract class BaseResultView(context: Context) : LinearLayout(context) {

    companion object {
        /**
         * Used as the square bottom radii of the price strip's background.
         */
        const val ZERO = 0
    }

    /**
     * Shared by the price strip's top corners, its extra bottom padding and its downward shift,
     * and the details card's corners. The three price uses must stay equal for the strip to tuck
     * under the card.
     */
    private val cardRadius = AppUtils.dpToPx(24)

    /**
     * Sized 120dp square in init and pinned to the top centre, 40dp below the container's padding.
     */
    val animationView = LottieAnimationView(context)
    val titleView = NatureTextView(context).apply { applyTypography(Typography.B16) }
    val subtitleView = NatureTextView(context).apply {
        textAlignment = TEXT_ALIGNMENT_CENTER
        applyTypography(Typography.R14)
        setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
    }

    val orderIdView = IconTextView(context).apply {
        visibility = View.GONE
        setIconColor(AppColors.SnackbarColors.ICON_TINT)
        setIcon("Order")
        setIconSize(AppUtils.dpToPx(20))
        setIconMargin(AppUtils.dpToPx(8))
        setTextTypography(Typography.R14)
    }

    /**
     * Public and GONE by default. Nothing here makes it visible, so callers that show it must also
     * set its text.
     */
    val priceView = NatureTextView(context).apply {
        visibility = View.GONE
        background = DrawableBuilder(context).run {
            fill(AppColors.SnackbarColors.ERROR_TEXT)
            // Only the top corners are rounded.
            properties.apply {
                strokeWidth = AppUtils.dpToPx(1)
                topLeftRadius = cardRadius
                topRightRadius = cardRadius
                bottomRightRadius = ZERO
                bottomLeftRadius = ZERO
            }
            stroke(AppColors.InputColors.LIGHT_GRAY_FILL)
            build()
        }
        applyTypography(Typography.B12)
        // The bottom padding is 10dp plus cardRadius. The strip is shifted down by cardRadius and
        // the details card is drawn after it, so at 24dp radius only 10dp of the 34dp padding
        // stays visible below the text.
        setPadding(
            AppUtils.dpToPx(16),
            AppUtils.dpToPx(16),
            AppUtils.dpToPx(16),
            AppUtils.dpToPx(10) + cardRadius
        )
    }

    /**
     * Dashed border with 6dp dashes and 3dp gaps, all corners rounded by cardRadius. Its first two
     * children are the heading and divider added in init, and detail rows follow them.
     */
    val detailsLayout = LinearLayout(context).apply {
        orientation = VERTICAL
        background = DrawableBuilder(context).run {
            stroke(AppColors.InputColors.LIGHT_GRAY_FILL)
            fill(AppColors.GradientBackgrounds.BACKGROUND_FILL)
            properties.apply {
                strokeWidth = AppUtils.dpToPx(1)
                dashWidth = AppUtils.dpToPx(6)
                dashGap = AppUtils.dpToPx(3)
            }
            cornerRadius(cardRadius)
            stroke(AppColors.InputColors.LIGHT_GRAY_FILL)
            build()
        }
        setPadding(
            AppUtils.dpToPx(16),
            AppUtils.dpToPx(20),
            AppUtils.dpToPx(16),
            AppUtils.dpToPx(20)
        )
    }

    /**
     * minimumHeight keeps the panel 90dp tall even while both buttons are GONE. Padding is 20dp on
     * every side.
     */
    private val actionsLayout = LinearLayout(context)
        .apply {
            orientation = VERTICAL
            val px = AppUtils.dpToPx(20)
            isClickable = true
            minimumHeight = AppUtils.dpToPx(90)
            elevation = AppUtils.dpToPx(10).toFloat()
            outlineProvider = ShadowOutlineProvider(-AppUtils.dpToPx(15))
            background = DrawableBuilder(context).run {
                fill(AppColors.InputColors.FOCUS_FILL)
                build()
            }
            setPadding(px, px, px, px)
        }

    val primaryButton = BaseButton.SecondaryButton(context).apply {
        visibility = View.GONE
    }

    val secondaryButton = BaseButton.SecondaryButton.SecondaryToggleButton(context).apply {
        visibility = View.GONE
    }

    init {
        // The scroll view is added before actionsLayout. In this vertical layout the button panel
        // therefore sits below the scrolling content and does not scroll with it.
        orientation = VERTICAL

        val scroll = ScrollView(context).apply {
            // Lets the constraint container stretch to at least the scroll view's height when its
            // content is shorter.
            isFillViewport = true

            val container = ConstraintLayout(context).apply {
                val px20 = AppUtils.dpToPx(20)
                setPadding(px20, px20, px20, px20)

                addView(
                    animationView,
                    ConstraintLayoutParams(AppUtils.dpToPx(120), AppUtils.dpToPx(120))
                )
                addView(titleView, ConstraintLayoutParams.ConstraintParamsFactory.createWrapBoth())
                addView(subtitleView, ConstraintLayoutParams.ConstraintParamsFactory.createWrapBoth())
                addView(orderIdView, ConstraintLayoutParams.ConstraintParamsFactory.createWrapBoth())
                addView(priceView, ConstraintLayoutParams.ConstraintParamsFactory.createMatchWidthWrapHeight())

                val paymentTitle = NatureTextView(context).apply {
                    text = OrderStrings.getString("paymentDetails", "Payment Details")
                    applyTypography(Typography.M14)
                }
                // In dp; converted to pixels where the margin is applied.
                val titleSpacing = 16

                detailsLayout.addView(
                    paymentTitle,
                    LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
                        applyMargins(0, 0, 0, AppUtils.dpToPx(titleSpacing))
                    })

                detailsLayout.addView(
                    DividerView(context),
                    LinearParams.LinearParamsFactory.matchWidthDividerHeight()
                )

                addView(
                    detailsLayout,
                    ConstraintLayoutParams.ConstraintParamsFactory.createMatchWidthWrapHeight()
                )

                // Stacks the views top to bottom: animation, title 12dp lower, subtitle 12dp
                // lower, order ID 16dp lower, then the price strip and the details card.
                constraints {
                    val animationId = SimpleConstraintSet.Anchor.idOf(animationView)
                    connect(animationId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(animationId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    connect(animationId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

                    setMargin(ensureViewId(animationView), ConstraintSet.TOP, AppUtils.dpToPx(40))

                    centerHorizontally(SimpleConstraintSet.Target.idOf(titleView))
                    withMargin(
                        toBottomOf(SimpleConstraintSet.Anchor.Top(ensureViewId(titleView)), animationView),
                        AppUtils.dpToPx(12)
                    )
                    toTopOf(SimpleConstraintSet.Anchor.Bottom(ensureViewId(titleView)), subtitleView)

                    centerHorizontally(ensureViewId(subtitleView))
                    withMargin(
                        toBottomOf(SimpleConstraintSet.Anchor.Top(ensureViewId(subtitleView)), titleView),
                        AppUtils.dpToPx(12)
                    )

                    centerHorizontally(SimpleConstraintSet.Target.idOf(orderIdView))
                    withMargin(
                        toBottomOf(SimpleConstraintSet.Anchor.Top(ensureViewId(orderIdView)), subtitleView),
                        AppUtils.dpToPx(16)
                    )

                    val actionsId = actionsLayout.id
                    connect(actionsId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(actionsId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    connect(actionsId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

                    centerHorizontally(SimpleConstraintSet.Target.idOf(priceView))
                    // Layout still uses the strip's unshifted bottom. The translation set below
                    // only moves drawing, so the details card's top does not follow the shift and
                    // covers the strip's lower cardRadius.
                    toBottomOf(SimpleConstraintSet.Anchor.Top(ensureViewId(priceView)), orderIdView)

                    // Moves the price view down by the card radius, under the details card.
                    setTranslationY(ensureViewId(priceView), cardRadius.toFloat())

                    centerHorizontally(SimpleConstraintSet.Target.idOf(detailsLayout))
                    val detailsConnection = toBottomOf(
                        SimpleConstraintSet.Anchor.Top(ensureViewId(detailsLayout)),
                        priceView
                    )
                    // Keeps the spacing when the price view is gone.
                    val goneMargin = AppUtils.dpToPx(40)
                    val source = detailsConnection.source
                    // The 40dp gone margin is set on every side the connection's source reports.
                    // ConstraintLayout uses it in place of the normal margin only while priceView
                    // is GONE.
                    for (side in source.sides()) {
                        setGoneMargin(source.id, side, goneMargin)
                    }
                    withMargin(
                        toTopOf(SimpleConstraintSet.Anchor.Bottom(ensureViewId(detailsLayout)), primaryButton),
                        AppUtils.dpToPx(10)
                    )
                }
            }
            addView(container, FrameLayoutParams.FrameParamsFactory.createMatchHeight())
        }
        addView(scroll, LinearParams.LinearParamsFactory.weightMatchParent())

        actionsLayout.run {
            addView(
                primaryButton,
                LinearParams.LinearParamsFactory.matchWidthWrapHeight()
            )

            val secondaryMargin = LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
                applyMargins(0, AppUtils.dpToPx(10), 0, 0)
            }
            addView(secondaryButton, secondaryMargin)
        }
        addView(actionsLayout, LinearParams.LinearParamsFactory.matchWidthWrapHeight())
    }

    /**
     * Appends one horizontal row per call and never replaces earlier rows, so repeated calls with
     * the same label show duplicates. The label wraps its content in M12 and the tab-active
     * colour. The value takes the remaining width and is aligned to the end, so it sits at the
     * right edge in left-to-right layouts. Each row gets a 16dp top margin.
     */
    fun addDetailRow(label: String?, value: String) {
        val row = LinearLayout(detailsLayout.context).apply {
            gravity = Gravity.CENTER_VERTICAL

            // Null colour or alignment leaves the view's current setting untouched. A null label
            // shows as empty text.
            fun NatureTextView.applyTextTypography(
                text: String?,
                typography: Typography,
                colorValue: ColorValue? = null,
                textAlignment: Int? = null,
            ) {
                this.text = text
                textAlignment?.let { this.textAlignment = it }

                this.applyTypography(typography)
                colorValue?.let { this.setTextColorValue(it) }
            }

            addView(
                NatureTextView(context).apply {
                    applyTextTypography(
                        text = label,
                        typography = Typography.M12,
                        colorValue = AppColors.TabColors.TAB_ACTIVE,
                    )
                },
                LinearParams.LinearParamsFactory.wrapContent()
            )

            addView(
                NatureTextView(context).apply {
                    applyTextTypography(
                        text = value,
                        typography = Typography.R14,
                        textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                    )
                },
                LinearParams.LinearParamsFactory.weightWrapHeight()
            )
        }

        detailsLayout.addView(
            row, LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
                applyMargins(0, AppUtils.dpToPx(16), 0, 0)
            }
        )
    }

    /**
     * Each call replaces the previous click listener. A null action still leaves a visible button
     * that does nothing when tapped.
     */
    fun setPrimaryAction(label: String?, action: (() -> Unit)?) {
        primaryButton.apply {
            visibility = View.VISIBLE
            text = label
            setOnClickListener { action?.invoke() }
        }
    }

    /**
     * Behaves like setPrimaryAction; the button's top margin gives 10dp of space below the primary
     * button.
     */
    fun setSecondaryAction(label: String?, action: (() -> Unit)?) {
        secondaryButton.apply {
            visibility = View.VISIBLE
            text = label
            setOnClickListener { action?.invoke() }
        }
    }

    /**
     * The colour is required, so callers choose it per result, for example a success or failure
     * colour.
     */
    fun setTitle(title: String?, color: ColorValue) {
        titleView.run {
            text = title
            setTextColorValue(color)
        }
    }

    /**
     * Runs on every attach, so detaching and reattaching the view restarts playback.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animationView.playAnimation()
    }

    /**
     * A null file, or a FileInputStream that throws when opened, is silently ignored and the
     * current animation stays. The stream is passed with a null cache key.
     */
    fun setLottie(file: File?) {
        file?.let {
            runCatching { FileInputStream(it) }.getOrNull()
        }?.let {
            animationView.setAnimation(it, null)
        }
    }

    /**
     * Builds text such as "Order ID:  #A123" from the localized label, a colon, two spaces, '#'
     * and the code. Only the label and colon get the tab-active colour; the rest uses the view's
     * default styling.
     */
    fun setOrderCode(orderCode: String) {
        orderIdView.visibility = View.VISIBLE
        val orderComposer = AttributedStringBuilder().apply {
            append(
                string = "${OrderStrings.getString("id", "Order ID")}:",
                attribute = AttributedStringBuilder.Attribute(color = AppColors.TabColors.TAB_ACTIVE)
            )
            append("  #", null)
            append(orderCode, null)
        }
        orderIdView.setText(orderComposer.buildSpannable(context))
    }

    /**
     * Takes a CharSequence, so any spans the caller has styled are passed on to the view.
     */
    fun setSubTitle(subtitle: CharSequence) {
        subtitleView.setText(subtitle)
    }

}
