/*
 * Handles a click in one of four ways, chosen by actionType. target, data and owner are cast to
 * whatever types that branch needs. The casts are unchecked, so an object of the wrong type only
 * throws ClassCastException once the view is clicked.
 */
package app.ui.click2

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.calendar.CalendarManager
import app.grid.CalendarView
import app.model.OrderFilter
import com.velroren.android.ui.screen.orderList.orderFilterDialog.OrderFilterBottomSheetDialog
import com.velroren.android.ui.screen.subscription.checkout.dialog.EditDeliveryTimeDialog
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageDeliveryTime

/**
 * Listener de clique que reúne várias ações, escolhidas por actionType
 */
class ActionClickListener(
    private val target: Any?,
    private val data: Any?,
    private val owner: Any?,
    private val actionType: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Values 0, 1 and 2 each pick a branch; every other value, including negatives, advances
        // the calendar.
        when (actionType) {
            0 -> handleDeselectableButton()
            1 -> handleOrderFilterSelect()
            2 -> handleDeliveryTimeSave()
            else -> handleCalendarNext()
        }
    }

    private fun handleDeselectableButton() {
        val button = target as View
        val onSelect = data as () -> Unit
        val group = owner as ViewGroup

        // The callback runs only when the clicked button was not already selected, so clicking it
        // again does not fire it a second time.
        if (!button.isSelected) {
            onSelect()
        }

        // Afterwards exactly the clicked child is selected; if the button is not a child of the
        // group, every child ends up deselected.
        for (child in group.children) {
            child.isSelected = child == button
        }
    }

    private fun handleOrderFilterSelect() {
        val dialog = target as OrderFilterBottomSheetDialog
        val orderFilters = data as List<OrderFilter>
        val onSelect = owner as (OrderFilter) -> Unit

        val checkedId = dialog.filterGroup.checkedRadioButtonId
        // With no radio button checked the click is ignored and the dialog stays open.
        if (checkedId != View.NO_ID) {
            // A filter matches when its adjustedDay equals the checked radio button id; with no
            // match the dialog still closes and no callback runs.
            val selectedFilter = orderFilters.firstOrNull { it.adjustedDay == checkedId }
            selectedFilter?.let { onSelect(it) }
            dialog.dismiss()
        }
    }

    private fun handleDeliveryTimeSave() {
        val entity = target as UIPackageDeliveryTime
        val onSave = data as (UIPackageDeliveryTime.Item) -> Unit
        val dialog = owner as EditDeliveryTimeDialog

        val selected = entity.selectedItem
        // With nothing selected nothing is saved and the dialog stays open.
        if (selected != null) {
            onSave(selected)
            dialog.dismiss()
        }
    }

    private fun handleCalendarNext() {
        val manager = target as CalendarManager
        val calendarView = data as CalendarView
        val onMonthChanged = owner as (CalendarManager) -> Unit

        manager.goToNextMonth()
        calendarView.bind(manager)
        onMonthChanged(manager)
    }

}
