/*
 * Builds a horizontal minus, count and plus stepper whose counter stays between a minimum and an
 * optional maximum. The constructor lays out both button frames and the count text in one row, and
 * sends clicks to decrement and increment. Subclasses supply the button views, the frame size and
 * the way enabled state is shown. Every later assignment to the counter goes through its setter,
 * which refreshes the text and both buttons; increment and decrement also notify the optional
 * listener.
 */
package com.velroren.nzcodebase.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

abstract class QuantitySelector<V : View>(context: Context): FrameLayout(context) {
    companion object {
        const val DEFAULT_COUNT = 0
    }

    interface ChangeListener {
        fun onMinReached()
        fun onMaxReached()
        fun onIncrement()
        fun onDecrement()

        /**
         * Called instead of a decrement when [isBelowMinAllowed] is true
         * and the counter is one above the minimum.
         */
        fun onRemoveRequested()
    }

    /**
     * The min and max callbacks are final no-ops here, so subclasses handle only increment,
     * decrement and removal requests.
     */
    abstract class ChangeListenerAdapter : ChangeListener {
        final override fun onMinReached() {}

        final override fun onMaxReached() {}
    }


    var onChangeListener: ChangeListener? = null

    var minimumQuantity: Int = DEFAULT_COUNT

    /**
     * Null means there is no upper bound.
     */
    var maxQuantity: Int? = null

    // when true, decrementing from one above the minimum requests removal instead
    abstract fun isBelowMinAllowed(): Boolean

    abstract fun getFrameSize(): Int

    val quantitySelectorView: LinearLayout

    val negativeFrameLayout: FrameLayout

    val negativeView: V

    val positiveFrameLayout: FrameLayout

    val positiveView: V

    val counterTextView: TextView

    // internal value used for Min and Max
    private var counter: Int = minimumQuantity
        set(value) {
            // The counter takes the minimum's value at construction. A property initializer does
            // not run this setter, so the text and buttons are first refreshed on the first
            // assignment.
            field = value
            updateCounter(value)
        }

    open fun setChangeListener(listener: ChangeListener) {
        this.onChangeListener = listener
    }

    open fun setCount(count: Int) {
        // Counts equal to the minimum or the maximum are accepted.
        if (count < minimumQuantity) {
            throw IllegalArgumentException("count should not be smaller than $minimumQuantity")
        }
        if (maxQuantity != null && count > maxQuantity!!) {
            throw IllegalArgumentException("count should not be smaller than $minimumQuantity")
        }
        counter = count
    }

    fun getCounter() = counter

    open fun setMax(max: Int) {
        if (max < minimumQuantity) {
            throw IllegalArgumentException("max should not be smaller than $minimumQuantity")
        }
        maxQuantity = max
        // Setting a new maximum also resets the count to the minimum, which refreshes both
        // buttons.
        counter = minimumQuantity
    }

    init {
        // The frame size sets the height of the whole view and the row, and both square button
        // frames use it for width and height.
        minimumHeight = getFrameSize()

        quantitySelectorView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }

        negativeFrameLayout = FrameLayout(context).apply {
            minimumHeight = getFrameSize()

            setOnClickListener { decrement() }
        }
        negativeView = createNegativeView()
        negativeFrameLayout.addView(negativeView, FrameLayoutParams.matchParent())
        quantitySelectorView.addView(negativeFrameLayout, LinearParams(getFrameSize(), getFrameSize()))

        counterTextView = createCounterTextView().also {
            quantitySelectorView.addView(it, LinearParams(1f, 0, getFrameSize()))
        }

        positiveFrameLayout = FrameLayout(context).apply {
            minimumHeight = getFrameSize()

            setOnClickListener { increment() }
        }
        positiveView = createPositiveView()
        positiveFrameLayout.addView(positiveView, FrameLayoutParams.matchParent())
        quantitySelectorView.addView(positiveFrameLayout, LinearParams(getFrameSize(), getFrameSize()))

        addView(quantitySelectorView, FrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getFrameSize()))
    }

    abstract fun createNegativeView(): V

    abstract fun createPositiveView(): V

    open fun createCounterTextView(): TextView = AppCompatTextView(context, null)

    open fun updateCounter(count: Int) {
        counterTextView.text = count.toString()
        // Plus is disabled only when the count equals a set maximum.
        setPositiveEnabled(maxQuantity == null || !(count == maxQuantity))
        // Minus is disabled only at exactly the minimum.
        setNegativeEnabled(count != minimumQuantity)
    }

    open fun increment() {
        // For example, with max 5, going from 4 to 5 fires onIncrement and then onMaxReached, and
        // later clicks at 5 do nothing.
        if ((maxQuantity != null && counter == maxQuantity)) return
        counter += 1
        onChangeListener?.onIncrement()
        if (maxQuantity != null && counter == maxQuantity) {
            onChangeListener?.onMaxReached()
        }
    }

    open fun decrement() {
        if (counter <= minimumQuantity) return
        // For example, with minimum 0 and below-min allowed, a count of 1 stays 1 and only
        // onRemoveRequested fires. Because of this, onMinReached is never reached through
        // decrement in that mode.
        if (isBelowMinAllowed() && counter == minimumQuantity + 1) {
            onChangeListener?.onRemoveRequested()
            return
        }
        counter -= 1
        onChangeListener?.onDecrement()
        if (counter == minimumQuantity) {
            onChangeListener?.onMinReached()
        }
    }

    /**
     * Both are called on every counter update so subclasses can show which buttons are usable.
     */
    abstract fun setNegativeEnabled(enabled: Boolean)
    abstract fun setPositiveEnabled(enabled: Boolean)
}
