/*
 * Builds pill-shaped plus/minus quantity controls on top of QuantitySelector. The abstract base
 * styles the counter and icon buttons, swaps the minus icon for a trash icon one step above the
 * minimum, dims disabled buttons and adds a haptic tap on each step. Subclasses supply frame size
 * and icon padding; the Large and Small variants add drawn button backgrounds. ProductCell adds a
 * state machine in which each assignment to state runs applyState, which either snaps widths,
 * colors and alphas to a resting look or animates toward it through animateTransition. Entering
 * EXPANDING also feeds a 3-second debounce whose emission picks a collapsing state from the
 * counter, while CounterProductCell replaces the inherited counting with its own bounds checks and
 * listener callbacks.
 */
package com.velroren.android.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import color.ColorValue
import com.velroren.android.core.animation.ColorAnimators
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.QuantitySelector
import drawable.DrawableBuilder
import app.ui.ext.setTextColorValue
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.localization2.AppColors
import styling.applyTypography
import androidx.core.view.children
import schedulers.AppSchedulers
import io.reactivex.subjects.PublishSubject
import app.coroutines.internal.AppUtils
import app.ui.IconView
import app.ui.NatureTextView

/**
 * Base class for the quantity controls; it takes only a Context, so lint's ViewConstructor warning
 * is suppressed, and its init block already calls getFrameSize.
 */
@SuppressLint("ViewConstructor")
abstract class NatureQuantitySelector(context: Context) : QuantitySelector<IconView>(context) {

    /**
     * The counter is centered with font padding removed so the digits sit in the middle of the
     * frame height; subclasses restyle it by calling super and applying another typography.
     */
    override fun createCounterTextView(): NatureTextView {
        return NatureTextView(context).apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER_VERTICAL
            includeFontPadding = false
            setTextColorValue(AppColors.TabColors.TAB_FILL)
            applyTypography(Typography.M16)
        }
    }

    /**
     * The base updateCounter runs first, then the minus icon is chosen. Trash appears when one
     * more decrement would reach the minimum: with minimumQuantity 0, a counter of 1 shows trash
     * and 2 shows minus. Padding is switched with the icon so each glyph gets its own inset.
     */
    override fun updateCounter(newCounterValue: Int) {
        super.updateCounter(newCounterValue)
        if (newCounterValue == minimumQuantity + 1) {
            negativeView.setIcon("Trash")
            negativeView.setPadding(getTrashPadding())
        } else {
            negativeView.setIcon("Minus")
            negativeView.setPadding(getIconPadding())
        }
    }

    /**
     * Adds a virtual-key haptic tap after the inherited decrement; it only has effect because init
     * turns haptic feedback on.
     */
    override fun decrement() {
        super.decrement()
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    /**
     * Alpha for a disabled button frame, also read by the alpha-only overrides in
     * CounterProductCell.
     */
    val disableAlpha = 0.3f

    /**
     * Kotlin runs this during base construction, before any subclass initializer, so getFrameSize
     * overrides must not depend on subclass fields; the shown overrides only convert constant dp
     * values. The selector row spans the width at one frame height, pinned to the end edge.
     */
    init {
        isHapticFeedbackEnabled = true
        quantitySelectorView.layoutParams = FrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getFrameSize()).apply {
            gravity = Gravity.END
        }
    }

    /**
     * Disabled means 0.3 alpha and no clicks on the minus frame; enabling restores full opacity.
     */
    override fun setNegativeEnabled(enabled: Boolean) {
        negativeFrameLayout.apply {
            alpha = if (enabled) 1f else disableAlpha
            isClickable = enabled
            isEnabled = enabled
        }
    }

    /**
     * Same haptic tap as decrement, after the inherited increment.
     */
    override fun increment() {
        super.increment()
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    /**
     * Same rule as setNegativeEnabled, applied to the plus frame.
     */
    override fun setPositiveEnabled(enabled: Boolean) {
        positiveFrameLayout.apply {
            alpha = if (enabled) 1f else disableAlpha
            isClickable = enabled
            isEnabled = enabled
        }
    }

    /**
     * Pixel paddings around the trash icon and the minus/plus icons; updateCounter switches
     * between them.
     */
    abstract fun getTrashPadding(): Int
    abstract fun getIconPadding(): Int

    /**
     * Minus and plus start with the same padding and footer text tint; subclasses call super and
     * then add backgrounds.
     */
    override fun createNegativeView(): IconView {
        return IconView(context).apply {
            setPadding(getIconPadding())
            setIcon("Minus")
            setColor(AppColors.CardColors.FooterColors.FOOTER_TEXT)
        }
    }

    override fun createPositiveView(): IconView {
        return IconView(context).apply {
            setPadding(getIconPadding())
            setIcon("Plus")
            setColor(AppColors.CardColors.FooterColors.FOOTER_TEXT)
        }
    }

    /**
     * Disabling cascades to every direct child, then both button helpers set the alpha. Enabling
     * brings both buttons back to full alpha without comparing the counter to its limits.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Propagate the enabled state to every child view
        children.forEach {
            it.isEnabled = enabled
            it.isClickable = enabled
            it.isFocusable = enabled
        }
        setPositiveEnabled(enabled)
        setNegativeEnabled(enabled)
    }

    /**
     * Larger variant with a 48 dp frame, a 24-size counter font and 12 dp icon padding; the
     * selector row's own background is removed so only the two button drawables show.
     */
    open class LargeNatureQuantitySelector(context: Context) : NatureQuantitySelector(context) {
        init {
            quantitySelectorView.background = null
        }

        override fun getFrameSize(): Int = AppUtils.dpToPx(48)
        override fun isBelowMinAllowed(): Boolean = true
        override fun createCounterTextView(): NatureTextView {
            return super.createCounterTextView().apply {
                applyTypography(Typography.M24)
            }
        }

        /**
         * The minus button gets a rounded, 1 dp outlined footer-filled shape, in contrast with the
         * solid header-colored shape of the plus button below.
         */
        override fun createNegativeView(): IconView {
            return super.createNegativeView().apply {
                setColor(AppColors.CardColors.FooterColors.FOOTER_TEXT)
                background = DrawableBuilder(context).apply {
                    setRoundRect()
                    setColor(AppColors.CardColors.FooterColors.FOOTER_FILL)
                    setStrokeWidth(AppUtils.dpToPx(1))
                    setStrokeColor(AppColors.CardColors.FooterColors.FOOTER_ICON)
                }.build()
            }
        }

        override fun createPositiveView(): IconView {
            return super.createPositiveView().apply {

                background = DrawableBuilder(context).apply {
                    setRoundRect()
                    setColor(AppColors.CardColors.HeaderColors.HEADER_FILL)
                }.build()
                setColor(AppColors.CardColors.HeaderColors.HEADER_TEXT)
            }
        }

        override fun getIconPadding(): Int = AppUtils.dpToPx(12)
        override fun getTrashPadding(): Int = AppUtils.dpToPx(12)
    }

    /**
     * Reuses the Large drawables at 36 dp with 9 dp padding. The counter typography chain is base
     * M16, then Large M24, then M16 here, so the last apply leaves M16. Being clickable makes the
     * view itself consume taps that land on it.
     */
    class SmallNatureQuantitySelector(context: Context) : LargeNatureQuantitySelector(context) {
        init {
            isClickable = true
        }

        override fun createCounterTextView(): NatureTextView {
            return super.createCounterTextView().apply {
                applyTypography(Typography.M16)
            }
        }

        override fun getFrameSize(): Int = AppUtils.dpToPx(36)
        override fun getIconPadding(): Int = AppUtils.dpToPx(9)
        override fun getTrashPadding(): Int = AppUtils.dpToPx(9)
    }

    /**
     * Replaces the inherited counter logic instead of calling super: it writes the text itself,
     * checks min and max on every step and reports the limits through onChangeListener.
     */
    class CounterProductCell(context: Context) : ProductCell(context) {
        override fun updateCounter(newCounterValue: Int) {
            counterTextView.text = newCounterValue.toString()

            // When maxQuantity is null the comparison is true, so the plus button stays
            // enabled with no upper limit.
            setPositiveEnabled(newCounterValue != maxQuantity)

            // Example with minimumQuantity 0: a counter of 0 dims minus and shows trash, 1 keeps
            // minus at full alpha but still shows trash, and 2 shows the minus icon.
            val isMinReached = newCounterValue == minimumQuantity
            setNegativeEnabled(!isMinReached)
            if (isMinReached || newCounterValue == 1) {
                negativeView.setIcon("Trash")
                negativeView.setPadding(getTrashPadding())
            } else {
                negativeView.setIcon("Minus")
                negativeView.setPadding(getIconPadding())
            }
        }

        /**
         * Worked cases with minimum 0: counter 3 becomes 2, fires onDecrement and ends in
         * EXPANDING; counter 1 becomes 0 and ends in COLLAPSING_PLUS_ICON. A counter already at
         * the minimum stays put and only fires onMinReached. A counter below the minimum skips
         * both branches, so only the haptic tap and the state assignment run.
         */
        override fun decrement() {
            val counter = getCounter()
            if (getCounter() > (minimumQuantity)) {
                setCount(counter - 1)
                onChangeListener?.onDecrement()
            }
            else if (getCounter() == minimumQuantity) {
                onChangeListener?.onMinReached()
            }

            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

            // The counter is read again so the state reflects the value after setCount, which has
            // already snapped to a resting look; this assignment must follow it to start the
            // animation.
            if (getCounter() == 0) {
                state = State.COLLAPSING_PLUS_ICON
            }else {
                state = State.EXPANDING
            }
        }

        /**
         * Changes only the alpha, unlike the base version, so the minus frame keeps its clickable
         * and enabled flags.
         */
        override fun setNegativeEnabled(enabled: Boolean) {
            negativeFrameLayout.alpha = if (enabled) 1f else disableAlpha
        }

        /**
         * With no maxQuantity every tap adds one; at the maximum the counter stays and
         * onMaxReached fires. Either way the control goes to EXPANDING, which pushes the 3-second
         * collapse back.
         */
        override fun increment() {
            val counter = getCounter()
            if (maxQuantity == null || counter != maxQuantity) {
                setCount(getCounter() + 1)
                onChangeListener?.onIncrement()
            }
            else if (counter == maxQuantity) {
                onChangeListener?.onMaxReached()
            }
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            state = State.EXPANDING
        }

        /**
         * Changes only the alpha, leaving the plus frame's click flags as they are.
         */
        override fun setPositiveEnabled(enabled: Boolean) {
            positiveFrameLayout.alpha = if (enabled) 1f else disableAlpha
        }
    }

    /**
     * A 36 dp cell whose selector rests as a plus-icon pill at zero or a bare digit otherwise, and
     * expands while the count is being changed. All visuals follow the state property through
     * applyState.
     */
    open class ProductCell(context: Context) : NatureQuantitySelector(context) {

        companion object {
            const val DEFAULT_COUNT = 0
        }

        /**
         * Set on the first EXPANDING and reused afterwards, so the debounced collapse has a single
         * subscriber no matter how often the cell expands.
         */
        var countSubscription: Disposable? = null

        /**
         * The state is chosen from the counter read after super.decrement: 0 collapses to the plus
         * icon, any other value expands.
         */
        override fun decrement() {
            super.decrement()
            state = if (getCounter() == 0) {
                State.COLLAPSING_PLUS_ICON
            }else {
                State.EXPANDING
            }
        }

        /**
         * An increment always expands, which restarts the collapse timer.
         */
        override fun increment() {
            super.increment()
            state = State.EXPANDING
        }

        /**
         * Tapping the counter expands the selector when the count is above zero, and otherwise
         * snaps to COLLAPSED_PLUS_ICON with no animation. The method is final so that subclasses
         * cannot drop this listener.
         */
        final override fun createCounterTextView(): NatureTextView = super.createCounterTextView().apply { setOnClickListener { this@ProductCell.state = if (getCounter() > 0) State.EXPANDING else State.COLLAPSED_PLUS_ICON } }

        // Animation
        var state: State = State.COLLAPSED_PLUS_ICON
            set(value) {
                // Every assignment, even of the current value, reruns applyState, so assigning
                // EXPANDING again starts another animation and restarts the collapse wait. The
                // property initializer does not call this setter, which is why init calls
                // applyState itself.
                field = value
                applyState(field)
            }

        /**
         * Builds one animator per visual property, from the value each view shows now to the given
         * end value, and plays them together. Widths are pixels; starting from measured widths
         * lets a new transition begin wherever the views currently are. Each call starts a fresh
         * AnimatorSet.
         */
        fun animateTransition(
            endIconTint: ColorValue,
            endBgColor: ColorValue,
            endBgViewAlpha: Int,
            endIconAlpha: Float,
            endTextColor: ColorValue,
            endQuantitySelectorWidth: Int,
            endNegativeFrameLayoutWidth: Int,
            endPositiveFrameLayoutWidth: Int,
        ) {
            // Fades the cell's own background drawable through Drawable alpha on the 0 to 255
            // scale; EXPANDING ends at 255 and both collapsing states at 0.
            val backgroundViewAnimator = ObjectAnimator.ofInt(
                background,
                "alpha",
                background.alpha,
                endBgViewAlpha
            )

            // Starts from the backgroundColor field rather than the drawable, so that field must
            // hold the last fill color; the end callback updates it together with the selector
            // tint.
            val bgColorAnimator = ColorAnimators.animateInt(
                fromValue = backgroundColor,
                toValue = endBgColor.value,
                onAnimationEnd = {
                    backgroundColor = it
                    quantitySelectorView.background.setTint(backgroundColor)
                },
            )

            // Animates from the plus icon's current fill color and gives the result to both icons;
            // when fillColor is null no icon animator is built.
            val iconsAnimator = positiveView.fillColor?.let { ColorAnimators.animateColor(
                context = context,
                fromColor = it,
                toColor = endIconTint,
                onAnimationEnd = {
                    negativeView.setColor(it)
                    positiveView.setColor(it)
                },
            ) }

            // Counter text color starts from whatever the text view currently shows.
            val textColorAnimator = ColorAnimators.animateInt(
                fromValue = counterTextView.currentTextColor,
                toValue = endTextColor.value,
                onAnimationEnd = {
                    counterTextView.setTextColor(it)
                },
            )

            // Animates the view alpha of the outlined backgroundView toward endIconAlpha: 1 when
            // expanding or collapsing to the plus icon, 0 when collapsing to a digit.
            val backgroundAnimator = ObjectAnimator.ofFloat(
                backgroundView,
                "alpha",
                backgroundView.alpha,
                endIconAlpha,
            )

            // The selector row and the outline overlay get the same width on every frame, so the
            // stroke stays aligned with the fill.
            val quantityFrameLayoutAnimator = ValueAnimator.ofInt(quantitySelectorView.width, endQuantitySelectorWidth).apply {
                addUpdateListener {
                    // A frame whose animated value is not an Int is skipped instead of throwing.
                    val newWidth = (it.animatedValue as? Int) ?: return@addUpdateListener
                    quantitySelectorView.layoutParams = quantitySelectorView.layoutParams.apply { width = newWidth }
                    backgroundView.layoutParams = backgroundView.layoutParams.apply { width = newWidth }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {}

                    // Android also calls onAnimationEnd after a cancel, so the width lands exactly
                    // on the target either way.
                    override fun onAnimationEnd(p0: Animator) {
                        quantitySelectorView.layoutParams = quantitySelectorView.layoutParams.apply { width = endQuantitySelectorWidth }
                        backgroundView.layoutParams = backgroundView.layoutParams.apply { width = endQuantitySelectorWidth }
                    }

                    override fun onAnimationCancel(p0: Animator) {}
                    override fun onAnimationRepeat(p0: Animator) {}
                })
            }

            // Minus frame width; 0 hides the button in both collapsing states.
            val negativeFrameLayoutAnimator = ValueAnimator.ofInt(
                negativeFrameLayout.width,
                endNegativeFrameLayoutWidth
            ).apply {
                addUpdateListener {
                    val newWidth = (it.animatedValue as? Int) ?: return@addUpdateListener
                    negativeFrameLayout.layoutParams =
                        negativeFrameLayout.layoutParams.apply { width = newWidth }
                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {}

                    override fun onAnimationEnd(p0: Animator) {
                        negativeFrameLayout.layoutParams =
                            negativeFrameLayout.layoutParams.apply { width = endNegativeFrameLayoutWidth }
                    }

                    override fun onAnimationCancel(p0: Animator) {}
                    override fun onAnimationRepeat(p0: Animator) {}
                })
            }

            // Plus frame width; it reaches 0 only when collapsing to a digit.
            val positiveFrameLayoutAnimator = ValueAnimator.ofInt(
                positiveFrameLayout.width,
                endPositiveFrameLayoutWidth
            ).apply {
                addUpdateListener {
                    val newWidth = (it.animatedValue as? Int) ?: return@addUpdateListener
                    positiveFrameLayout.layoutParams =
                        positiveFrameLayout.layoutParams.apply { width = newWidth }
                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {}

                    override fun onAnimationEnd(p0: Animator) {
                        positiveFrameLayout.layoutParams =
                            positiveFrameLayout.layoutParams.apply { width = endPositiveFrameLayoutWidth }
                    }

                    override fun onAnimationCancel(p0: Animator) {}
                    override fun onAnimationRepeat(p0: Animator) {}
                })
            }

            // Combined animator
            AnimatorSet().apply {
                // The set gets no duration of its own, so each child keeps its own timing.
                playTogether(
                    quantityFrameLayoutAnimator,
                    negativeFrameLayoutAnimator,
                    positiveFrameLayoutAnimator,
                    textColorAnimator,
                    iconsAnimator,
                    backgroundAnimator,
                    bgColorAnimator,
                    backgroundViewAnimator,
                )
                start()
            }
        }

        // Debounce mechanism
        private val debounce3s = 3000L
        /**
         * Each onNext restarts the quiet period measured by debouncedFlowable.
         */
        private val debounceSubject = PublishSubject.create<Unit>()
        /**
         * Start color for the next fill animation. It begins as FOOTER_FILL to match the selector
         * drawable built in init, and only the fill animator's end callback changes it.
         */
        private var backgroundColor: Int = AppColors.CardColors.FooterColors.FOOTER_FILL.value
        /**
         * Emits only after 3000 ms with no new event: events at 0 s and 2 s give one emission at 5
         * s. LATEST keeps only the newest pending item, and observing on the main scheduler keeps
         * the resulting state change on the UI thread.
         */
        private val debouncedFlowable = debounceSubject.toFlowable(BackpressureStrategy.LATEST)
            .debounce(debounce3s, TimeUnit.MILLISECONDS)
            .subscribeOn(AppSchedulers.main)
            .observeOn(AppSchedulers.main)

        /**
         * Outlined pill overlay with a 1 dp card-colored stroke and no fill; its alpha and width
         * follow the state.
         */
        val backgroundView: View = View(context).apply {
            background = DrawableBuilder(context).apply {
                setStrokeWidth(AppUtils.dpToPx(1))
                // The radius is half the frame height: 36 dp gives 18 dp, which fully rounds the
                // ends.
                setCornerRadius(getFrameSize() / 2)
                setStrokeColor(AppColors.CardColors.CARD_FILL)
            }.build()
        }

        /**
         * Runs after the properties above, because Kotlin initializes in text order, so
         * backgroundView and the debounce chain already exist when applyState touches them.
         */
        init {
            // The selector row becomes a footer-filled pill; applyState and the fill animator
            // recolor it with setTint.
            quantitySelectorView.background = DrawableBuilder(context).apply {
                setCornerRadius(getFrameSize() / 2)
                setColor(AppColors.CardColors.FooterColors.FOOTER_FILL)
            }.build()
            // The cell's own background; its alpha is 255 only in EXPANDED and at the end of
            // EXPANDING, and 0 otherwise.
            background = DrawableBuilder(context).apply {
                setColor(AppColors.GradientBackgrounds.BACKGROUND_FILL)
            }.build()
            // Added after the existing children so it draws above them, at the same height and end
            // gravity as the selector row.
            addView(backgroundView, FrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getFrameSize()).apply {
                gravity = Gravity.END
            })
            // Applies the initial COLLAPSED_PLUS_ICON look.
            applyState(state)
        }

        /**
         * The three resting states set widths, colors and alphas at once; the three transitional
         * ones animate to the matching look. After a collapse the state stays COLLAPSING_*; in
         * this class only setCount, setMax and the counter tap assign resting states.
         */
        fun applyState(state: State) {
            when (state) {
                // EXPANDED uses MATCH_PARENT widths directly: a full-width selector, both buttons
                // one frame wide, and a fully opaque cell background.
                State.EXPANDED -> {
                    backgroundView.apply {
                        alpha = 1f
                        layoutParams = layoutParams.apply {
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                    }

                    negativeView.setColor(AppColors.CardColors.FooterColors.FOOTER_TEXT)
                    positiveView.setColor(AppColors.CardColors.FooterColors.FOOTER_TEXT)
                    counterTextView.setTextColorValue(AppColors.TabColors.TAB_FILL)
                    val newQuantitySelectorWidth = ViewGroup.LayoutParams.MATCH_PARENT
                    quantitySelectorView.apply {
                        quantitySelectorView.background.setTint(AppColors.CardColors.FooterColors.FOOTER_FILL.value)
                        layoutParams = layoutParams.apply {
                            width = newQuantitySelectorWidth
                        }
                    }
                    // alpha & width
                    negativeFrameLayout.apply {
                        layoutParams = layoutParams.apply { width = getFrameSize() }
                    }
                    positiveFrameLayout.apply {
                        layoutParams = layoutParams.apply { width = getFrameSize() }
                    }
                    background.alpha = 255
                }

                // Plus-icon pill: selector and overlay are one frame wide, the minus frame is 0
                // wide, and the cell background is transparent.
                State.COLLAPSED_PLUS_ICON -> {
                    backgroundView.apply {
                        alpha = 1f
                        layoutParams = layoutParams.apply {
                            width = getFrameSize()
                        }
                    }
                    negativeView.setColor(AppColors.CardColors.FooterColors.FOOTER_TEXT)
                    positiveView.setColor(AppColors.CardColors.FooterColors.FOOTER_TEXT)
                    counterTextView.setTextColorValue(AppColors.CardColors.FooterColors.FOOTER_TEXT)
                    val newQuantitySelectorWidth = getFrameSize()
                    quantitySelectorView.apply {
                        quantitySelectorView.background.setTint(AppColors.CardColors.FooterColors.FOOTER_FILL.value)
                        layoutParams = layoutParams.apply {
                            width = newQuantitySelectorWidth
                        }
                    }
                    // alpha & width
                    negativeFrameLayout.apply {
                        layoutParams = layoutParams.apply { width = 0 }
                    }
                    positiveFrameLayout.apply {
                        layoutParams = layoutParams.apply { width = getFrameSize() }
                    }
                    background.alpha = 0
                }

                // Digit pill: both button frames are 0 wide so only the counter shows, in header
                // colors, with the overlay hidden by alpha 0.
                State.COLLAPSED_DIGIT -> {
                    backgroundView.apply {
                        alpha = 0f
                        layoutParams = layoutParams.apply {
                            width = getFrameSize()
                        }
                    }
                    negativeView.setColor(AppColors.CardColors.HeaderColors.HEADER_TEXT)
                    positiveView.setColor(AppColors.CardColors.HeaderColors.HEADER_TEXT)
                    counterTextView.setTextColorValue(AppColors.CardColors.HeaderColors.HEADER_TEXT)
                    val newQuantitySelectorWidth = getFrameSize()
                    quantitySelectorView.apply {
                        quantitySelectorView.background.setTint(AppColors.CardColors.HeaderColors.HEADER_FILL.value)
                        layoutParams = layoutParams.apply {
                            width = newQuantitySelectorWidth
                        }
                    }
                    // alpha & width
                    negativeFrameLayout.apply {
                        layoutParams = layoutParams.apply { width = 0 }
                    }
                    positiveFrameLayout.apply {
                        layoutParams = layoutParams.apply { width = 0 }
                    }
                    background.alpha = 0
                }

                State.EXPANDING -> {
                    // The subscription is made only once; its emissions collapse the cell 3 s
                    // after the last expand, to the plus icon when the counter is 0 and to the
                    // digit otherwise.
                    if (countSubscription == null) {
                        countSubscription = debouncedFlowable.subscribe {
                            this@ProductCell.state = if (getCounter() == 0) {
                                State.COLLAPSING_PLUS_ICON
                            } else {
                                State.COLLAPSING_DIGIT
                            }
                        }
                    }
                    val endBgViewAlpha = 255
                    val endIconAlpha = 1f


                    // The target width is this view's measured pixel width rather than
                    // MATCH_PARENT, because MATCH_PARENT is -1 and cannot be interpolated.
                    animateTransition(
                        endIconTint = AppColors.CardColors.FooterColors.FOOTER_TEXT,
                        endBgColor = AppColors.CardColors.FooterColors.FOOTER_FILL,
                        endBgViewAlpha = endBgViewAlpha,
                        endIconAlpha = endIconAlpha,
                        endTextColor = AppColors.TabColors.TAB_FILL,
                        endQuantitySelectorWidth = width,
                        endNegativeFrameLayoutWidth = getFrameSize(),
                        endPositiveFrameLayoutWidth = getFrameSize(),
                    )

                    // Signals the debounce after the animation starts, so every expand restarts
                    // the 3-second wait.
                    debounceSubject.onNext(Unit)
                }

                // Animates to the COLLAPSED_PLUS_ICON look while the state itself stays
                // COLLAPSING_PLUS_ICON.
                State.COLLAPSING_PLUS_ICON -> {
                    animateTransition(
                        endIconTint = AppColors.CardColors.FooterColors.FOOTER_TEXT,
                        endBgColor = AppColors.CardColors.FooterColors.FOOTER_FILL,
                        endBgViewAlpha = 0,
                        endIconAlpha = 1f,
                        endTextColor = AppColors.CardColors.FooterColors.FOOTER_TEXT,
                        endQuantitySelectorWidth = getFrameSize(),
                        endNegativeFrameLayoutWidth = 0,
                        endPositiveFrameLayoutWidth = getFrameSize(),
                    )
                }

                // Animates to the COLLAPSED_DIGIT look: the overlay fades to 0 and both buttons
                // shrink to width 0.
                State.COLLAPSING_DIGIT -> {
                    animateTransition(
                        endIconTint = AppColors.CardColors.HeaderColors.HEADER_TEXT,
                        endBgColor = AppColors.CardColors.HeaderColors.HEADER_FILL,
                        endBgViewAlpha = 0,
                        endIconAlpha = 0f,
                        endTextColor = AppColors.CardColors.HeaderColors.HEADER_TEXT,
                        endQuantitySelectorWidth = getFrameSize(),
                        endNegativeFrameLayoutWidth = 0,
                        endPositiveFrameLayoutWidth = 0,
                    )
                }
            }
        }
        /**
         * A 36 dp frame, which also sets the pill corner radii, with 6 dp icon padding.
         */
        override fun getFrameSize(): Int = AppUtils.dpToPx(36)
        override fun getIconPadding(): Int = AppUtils.dpToPx(6)
        override fun getTrashPadding(): Int = AppUtils.dpToPx(6)
        override fun isBelowMinAllowed(): Boolean = false

        /**
         * EXPANDED, COLLAPSED_PLUS_ICON and COLLAPSED_DIGIT are snapped looks; EXPANDING and the
         * two COLLAPSING states animate toward them.
         */
        enum class State {
            EXPANDED,
            COLLAPSED_PLUS_ICON,
            COLLAPSED_DIGIT,
            EXPANDING,
            COLLAPSING_PLUS_ICON,
            COLLAPSING_DIGIT
        }

        /**
         * A maximum of 0 (DEFAULT_COUNT) selects the full-width EXPANDED look and hides the
         * counter, buttons and overlay, leaving only the fills. Any other maximum shows them and
         * picks the plus-icon pill when the counter is 0, otherwise the digit pill.
         */
        override fun setMax(value: Int) {
            super.setMax(value)
            val isCollapsed = value == DEFAULT_COUNT
            state = when {
                isCollapsed -> {
                    State.EXPANDED
                }
                getCounter() == 0 -> {
                    State.COLLAPSED_PLUS_ICON
                }
                else -> {
                    State.COLLAPSED_DIGIT
                }
            }

            // These visibility flags follow the same test as the state choice above and must stay
            // in step with it.
            backgroundView.isVisible = !isCollapsed
            counterTextView.isVisible = !isCollapsed
            positiveFrameLayout.isVisible = !isCollapsed
            negativeFrameLayout.isVisible = !isCollapsed
        }

        /**
         * Every count set this way snaps without animation: 0 gives the plus-icon pill and any
         * other value the digit pill. Callers wanting the expand animation assign EXPANDING
         * afterwards, as CounterProductCell.increment does.
         */
        override fun setCount(value: Int) {
            super.setCount(value)
            state = if (value == DEFAULT_COUNT) {
                State.COLLAPSED_PLUS_ICON
            }else {
                State.COLLAPSED_DIGIT
            }
        }
    }
}
