/*
 * Sealed row views that each show one filter option and turn it back into a filter state. The base
 * class builds a vertical column whose first child is a row holding the title, and each subclass
 * adds its own control to that row or below it. bindStatus stores the given state and fills the
 * widgets from it. readStatus then builds a new state of the same kind from the current widget
 * values, so it returns null until bindStatus has received a state of the matching type.
 * RangeFilterView's text is updated by RangeSliderListener while the slider moves.
 */
package app.ui.filter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui2.LinearLayouts
import app.localization2.AppColors.ButtonColors
import app.localization2.AppColors.InputColors.DEEP_TEAL_FILL
import app.localization2.AppColors.SnackbarColors
import app.ui.IconView
import app.ui.LabelTextView
import app.ui.ThemedRangeSlider
import app.ui.anim.TouchFader
import units.dpToPx
import drawable.DrawableBuilder
import app.ui.ext.isRtl
import styling.typography
import app.ui.ThemedCheckBox
import app.ui2.applyMargins
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.google.android.material.slider.RangeSlider
import com.velroren.android.entity.model.FilterAndSortOptions.Filter
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.LinearParams.matchWidthWrapHeight
import com.velroren.nzcodebase.ui.LinearParams.weightWrapHeight
import com.velroren.nzcodebase.ui.LinearParams.wrapContent
import filter.FilterController
import filter.FilterController.OptionState
import filter.FilterController.OptionState.BooleanState
import filter.FilterController.OptionState.MultiSelectState
import filter.FilterController.OptionState.RangeState
import filter.FilterController.OptionState.SingleSelectState

internal sealed class FilterOptionView(context: Context) : LinearLayout(context) {

    val padding = dpToPx(20)
    /**
     * Integer division of the pixel value, so an odd result rounds down: 55 px gives 27. It spaces
     * and pads the chips.
     */
    val halfPadding = dpToPx(20) / 2

    private val titleView: LabelTextView
    val linearLayout: LinearLayout

    /**
     * This base init runs before every subclass init, so linearLayout is already assigned when
     * subclasses add their controls to it.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL

        minimumHeight = dpToPx(56)

        background = DrawableBuilder(context).apply {
            solidColor(ButtonColors.BORDER_FILL)
        }.build()

        TouchFader(this)
        setPaddingRelative(padding, 0, padding, 0)

//         content
        val linearLayout = LinearLayouts.create(context, 0).apply {
            minimumHeight = dpToPx(40)
            gravity = Gravity.CENTER_VERTICAL
        }

//        title
        titleView = LabelTextView(context).apply {
            typography = Typography.R14
        }
        // The title is added first, so controls that subclasses append in their own init follow it
        // in the row.
        linearLayout.addView(titleView, weightWrapHeight())

//        assign the layout
        this.linearLayout = linearLayout
        addView(linearLayout, matchWidthWrapHeight())
    }

    fun setTitle(text: String) {
        titleView.text = text
    }

    /**
     * Subclasses ignore states of other types. RangeFilterView and BooleanFilterView still set the
     * title from the state before checking its type.
     */
    abstract fun bindStatus(status: FilterController.OptionState)

    /**
     * Returns null when no state of the matching type has been bound yet.
     */
    abstract fun readStatus(): FilterController.OptionState?

    class SingleSelectFilterView(context: Context) : ChoiceFilterView(context) {

        // Kept only so readStatus can reuse its option.
        private var lastStatus: SingleSelectState? = null

        // The title starts as allTitle and switches to option.title only when currentValue matches
        // an item. A null or unknown value leaves no chips and an empty selection.
        override fun bindStatus(status: FilterController.OptionState) {
            if (status is SingleSelectState) {
                lastStatus = status
                val option = status.option
                setTitle(option.allTitle)

//                clear the content
                tagLayout.removeAllViews()
                selectedItems.clear()
                tagLayout.visibility = View.GONE

//                find selected item
                val item = option.items.firstOrNull { it.value == status.currentValue } ?: return

//                a selected item is found.
                setTitle(option.title)
                showChips(item)
            }
        }

        override fun readStatus(): FilterController.OptionState? {
            val option = lastStatus?.option ?: return null
            // Only the first selected item counts. With no selection, the state carries a null
            // value.
            val value = items.firstOrNull()?.value
            return SingleSelectState(option, value)
        }

    }

    class MultiSelectFilterView(context: Context) : ChoiceFilterView(context) {

        private var lastStatus: MultiSelectState? = null


        override fun bindStatus(status: FilterController.OptionState) {
            if (status is MultiSelectState) {
                lastStatus = status
                val option = status.option

                setTitle(option.allTitle)

//                clear the content
                tagLayout.removeAllViews()
                selectedItems.clear()
                tagLayout.visibility = View.GONE

//                find selected items
                val optionList = option.items
                // This local shadows the field, so the field is reached through this.selectedItems
                // below.
                val selectedItems = optionList.filter { status.currentValues.contains(it.value) }

                if (selectedItems.isNotEmpty()) {
//                    if all items are selected, keep them without showing the chips and keep the all-items title.
//                     Otherwise, show each item...
                    if (selectedItems.size == optionList.size) {
                        this.selectedItems.clear()
                        this.selectedItems.addAll(selectedItems.toTypedArray())
                        tagLayout.visibility = View.GONE
                        return
                    }

                    setTitle(option.title)
                    showChips(*selectedItems.toTypedArray())
                }
            }
        }

        override fun readStatus(): FilterController.OptionState? {
            val lastState = lastStatus ?: return null
            // Values follow the order of option.items, not the order of currentValues, because the
            // selection was built by filtering option.items.
            val items = items.map { it.value }
            return MultiSelectState(lastState.option, items)
        }

    }

    /**
     * selectedItems is the single selection that feeds both the chips and readStatus. items
     * exposes that same list read-only.
     */
    sealed class ChoiceFilterView(context: Context) : FilterOptionView(context) {

        protected val tagLayout: FlexboxLayout
        protected val selectedItems = ArrayList<Filter.TitleValue>()
        val items: List<Filter.TitleValue>
            get() = selectedItems

        init {

            // 1. setup the views
            val arrow = IconView(context).apply {
                // The arrow points toward the end side of the row, so it follows the layout
                // direction.
                val iconName = if (context.isRtl) "Arrow-Left" else "Arrow-Right"
                setIcon(iconName)
                setColor(SnackbarColors.ICON_TINT)
            }


            // Chips flow from the start edge and wrap onto new lines as needed.
            tagLayout = FlexboxLayout(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
                alignContent = AlignContent.FLEX_START
            }
            val arrowSize = dpToPx(20)

            // 2. add the views to the container
            linearLayout.addView(arrow, LinearParams(arrowSize, arrowSize))

            // The tag area is added to the outer column, below the row.
            addView(tagLayout, matchWidthWrapHeight())
        }

        /**
         * Replaces the selection with the given items and appends one chip per item. It removes no
         * existing chips, so callers clear tagLayout first, as both bindStatus methods do.
         */
        protected fun showChips(vararg item: Filter.TitleValue) {
            selectedItems.clear()
            selectedItems.addAll(item)

//            bind the selected item
            with(tagLayout) {
                // The tag area stays hidden while chips are built and becomes visible only if at
                // least one item was given.
                visibility = View.GONE
                selectedItems.forEach { tag ->

                    val label = tag.title
                    val chip = LabelTextView(context).apply {
                        text = label
                        background = DrawableBuilder(context).apply {
                            cornerRadius(dpToPx(4))
                            solidColor(DEEP_TEAL_FILL alpha 30)
                        }.build()
                        setPaddingRelative(halfPadding, dpToPx(3), halfPadding, dpToPx(3))
                    }
                    addView(chip, FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                        it.applyMargins(0, 0, halfPadding, halfPadding)
                    })
                }
                if (selectedItems.isNotEmpty()) visibility = View.VISIBLE
            }
        }

    }

    class RangeFilterView(context: Context) : FilterOptionView(context) {

        /**
         * Public so RangeSliderListener can update it while a thumb moves.
         */
        val valueText: LabelTextView
        @SuppressLint("SetTextI18n")
        val slider: RangeSlider

        var lastStatus: OptionState.RangeState? = null

        init {

//        value text view
            valueText = LabelTextView(context).apply {
                typography = Typography.B16
            }

//            slider
            slider = ThemedRangeSlider(context).apply {
                // The listener receives this view so it can rewrite valueText on every value
                // change.
                addOnChangeListener(RangeSliderListener(this@RangeFilterView))
            }

//            assign the layout
            linearLayout.addView(valueText, wrapContent())
            addView(slider, matchWidthWrapHeight())
        }

        override fun bindStatus(status: FilterController.OptionState) {
            setTitle(status.option.title)
            if (status is OptionState.RangeState) {
                lastStatus = status
                val state = status

                val currentMin = state.min
                val currentMax = state.max

                valueText.text = "$currentMin - $currentMax"

                val sliderSettings = state.option.range
                // The bounds are set before the values, so coerceIn below clamps against the new
                // range.
                slider.valueFrom = sliderSettings.min.toFloat()
                slider.valueTo = sliderSettings.max.toFloat()

                // Only the slider values pass through coerceIn; valueText above keeps the raw
                // state values. With state 0-500 and range 10-100, the text reads "0 - 500" until
                // a thumb moves.
                slider.setValues(
                    currentMin.toFloat().coerceIn(slider.valueFrom, slider.valueTo),
                    currentMax.toFloat().coerceIn(slider.valueFrom, slider.valueTo)
                )
            }
        }

        /**
         * toInt truncates, so a thumb at 12.7 reads as 12. A slider holding fewer than two values
         * raises IndexOutOfBoundsException, which yields null.
         */
        override fun readStatus(): FilterController.OptionState? = try {
            lastStatus?.run {
                val min = slider.values[0].toInt()
                val max = slider.values[1].toInt()
                RangeState(this.option, min, max)
            }
        } catch (e: IndexOutOfBoundsException) {
            null
        }

    }

    class BooleanFilterView(context: Context) : FilterOptionView(context) {

        /**
         * lateinit rather than nullable, so readStatus checks isInitialized before use.
         */
        private lateinit var lastStatus: BooleanState
        private val checkBox: ThemedCheckBox

        init {
//            toggle view
            checkBox = ThemedCheckBox(context).apply { isClickable = false }
            linearLayout.addView(checkBox, wrapContent())

//            events
            setOnClickListener {
                with(checkBox) { isChecked = !isChecked }
            }
        }

        override fun bindStatus(status: FilterController.OptionState) {
            setTitle(status.option.title)
            if (status is BooleanState) {
                lastStatus = status
                checkBox.isChecked = status.value
            }
        }

        override fun readStatus(): FilterController.OptionState? = if (this::lastStatus.isInitialized) {
            BooleanState(lastStatus.option, checkBox.isChecked)
        } else {
            null
        }

        companion object {
            const val VIEW_TYPE = 0
        }

    }

}
