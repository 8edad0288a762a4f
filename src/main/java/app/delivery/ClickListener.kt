/*
 * One click handler serves two cases, chosen by type. With 0, parent is cast to a TimeSlotsView
 * and payload to the tapped time slot. Any other value casts parent to a UIDatePicker and payload
 * to the dialog to close. A wrong pairing fails with ClassCastException.
 */
package app.delivery

import android.view.View
import com.velroren.android.entity.model.Parcel
import com.velroren.android.ui.screen.subscription.checkout.dialog.EditStartDateDialog
import com.velroren.android.ui.screen.subscription.configuration.core.UIDatePicker

class ClickListener(val type: Int, val parent: Any, val payload: Any, val listener: (Any)->Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val group = parent as TimeSlotsView
                val timeSlot = payload as Parcel.DeliveryMethod.Date.TimeSlot
                for (index in 0 until group.childCount) {
                    val item = group.getChildAt(index) ?: throw IndexOutOfBoundsException()
                    // Only the clicked child ends up selected and every sibling is cleared, so one
                    // slot shows as chosen.
                    item.isSelected = view == item
                }
                listener(timeSlot)
            }
            else -> {
                val datePicker = parent as UIDatePicker
                (payload as EditStartDateDialog).apply {
                    val selectedDate = datePicker.selectedDate
                    // A null date leaves the dialog open and calls nothing.
                    if (selectedDate != null) {
                        listener(selectedDate)
                        dismiss()
                    }
                }
            }
        }


    }
}
