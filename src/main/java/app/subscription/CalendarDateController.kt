/*
 * Answers a calendar's questions about which day is selected and which days are enabled from two
 * fields, selectedDay and maxDate. Taps on date cells are forwarded to onDateSelected;
 * onItemSelected itself leaves selectedDay unchanged.
 */
package app.subscription

import app.calendar.CalendarManager
import app.calendar.model.DayItem
import util.DateFormatter
import java.util.Date

class CalendarDateController : CalendarManager.CalendarListener {

    /**
     * The chosen start date; the calendar reads it through getSelectedDate.
     */
    var selectedDay: Date? = null
    var maxDate: Date? = null
    var onDateSelected: ((Date) -> Unit)? = null

    override fun onItemSelected(calendarItem: DayItem) {
        when (calendarItem) {
            is DayItem.DateItem -> {
                onDateSelected?.invoke(calendarItem.date)
            }
            is DayItem.DayNameItem -> {}
        }
    }

    override fun onCalendarReset() {
    }

    override fun getSelectedDate(): Date? = selectedDay

    /**
     * Compares by calendar day, so any time within the selected day matches; returns false when
     * nothing is selected.
     */
    override fun isDateSelected(date: Date): Boolean {
        return selectedDay?.let { selected ->
            DateFormatter.isSameDay(date, selected)
        } ?: false
    }

    fun maximumDate(): Date? {
        return maxDate
    }

    /**
     * Only dates after maxDate (the earliest start) can be picked.
     */
    override fun isDateEnabled(date: Date): Boolean = isBeyondMaximum(date)

    override fun onSelectionConfirmed() {
    }

    fun isBeyondMaximum(date: Date): Boolean {
        // The comparison is strict, so maxDate itself is disabled; with no maxDate every date
        // returns true.
        return maxDate?.let { max -> date > max } ?: true
    }
}
