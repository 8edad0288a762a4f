/*
 * Builds a bottom sheet where the user picks one order filter from a radio list and confirms it
 * with an apply button. Each radio button's ID is the filter's `adjustedDay`, and the apply click
 * uses that ID to find the checked filter and pass it to `onFilterSelected`. The radio group sits
 * inside a scroll view, with the button laid out beneath it. The sheet is told whether that scroll
 * view has moved from its top.
 */
package com.velroren.android.ui.screen.orderList.orderFilterDialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import app.ui2.LinearLayouts
import app.ui.util.setScrollBehavior
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams
import dimens.dpScaleUp
import com.velroren.nzcodebase.ui.FrameLayoutParams
import app.ui2.MarginUtils
import app.localization.LocalizationManager
import app.localization2.OrderStrings
import app.localization2.SharedStrings
import app.model.OrderFilter
import app.ui.ThemedRadioButton

class OrderFilterBottomSheetDialog(
    context: Context,
    orderFilters: List<OrderFilter>,
    selectedOrderFilter: OrderFilter,
    onFilterSelected: (OrderFilter) -> Unit,
) : BaseBottomSheetDialog(context) {

    private val radioGroup: RadioGroup = RadioGroup(context).apply {
        orderFilters.forEach { orderFilter ->
            addView(
                ThemedRadioButton(context).apply {
                    // Using `adjustedDay` as the ID is what lets the apply click map the checked
                    // button back to its filter. Two filters with the same `adjustedDay` would
                    // share an ID, and the apply click would then pick the first one in the list.
                    id = orderFilter.adjustedDay
                    text = LocalizationManager.getInstance().getLocalizedString(
                        orderFilter.title, orderFilter.title
                    )
                    isChecked = (orderFilter.adjustedDay == selectedOrderFilter.adjustedDay)
                },
                LinearParams.matchWidthWrapHeight()
            )
        }
    }

    /** The filters' radio group, as the apply click reads it. */
    val filterGroup: RadioGroup get() = radioGroup

    private val scrollView = ScrollView(context)

    init {
        val applyButton = BaseButton.SecondaryButton(context).apply {
            val applyTitle = SharedStrings.getString("apply", "Apply")
            text = applyTitle
            setOnClickListener {
                // When no button is checked, the RadioGroup reports -1. Unless some filter has
                // that `adjustedDay`, nothing matches and `onFilterSelected` is not called.
                orderFilters.firstOrNull { it.adjustedDay == radioGroup.checkedRadioButtonId }
                    ?.let(onFilterSelected)
            }
        }

        val scrollViewPadding = dpScaleUp(20)
        setDialogTitle(OrderStrings.getString("filterByDate", "Filter By Date"))

        scrollView.apply {
            addView(
                LinearLayouts.create(context, LinearLayout.VERTICAL).apply {
                    setPaddingRelative(scrollViewPadding, 0, scrollViewPadding, scrollViewPadding)
                    addView(
                        radioGroup, LinearParams.matchWidthWrapHeight()
                    )
                },
                FrameLayoutParams.createWrapHeight()
            )
        }

        setupView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL

                addView(scrollView, LinearParams.weightMatchWidth())
                addView(
                    applyButton,
                    LinearParams.matchWidthWrapHeight().apply { MarginUtils.setAllMargins(this, scrollViewPadding) }
                )
            },
        )

        // Passes a wrap-content height and a check that is true whenever the scroll view is
        // scrolled down from its top.
        setScrollBehavior(
            this,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
        ) { scrollView.scrollY != 0 }
    }
}
