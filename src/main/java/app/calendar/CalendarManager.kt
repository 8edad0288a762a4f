package app.calendar

import app.calendar.model.DayItem
import java.util.Date

/**
 * A month calendar: the cells of the displayed month, paging between months, and the listener that
 * decides which dates are enabled and selected.
 */
interface CalendarManager {
    fun isSelectedBeforeMonth(): Boolean
    fun getWeekDates(): ArrayList<Date>
    fun refreshDays()
    fun getCurrentYear(): Int
    fun getDays(): List<DayItem>
    fun getMonthName(): String
    fun confirmSelection(): Boolean
    fun setListener(adapter: CalendarListener)
    fun nextMonth()
    fun previousMonth()

    fun goToPreviousMonth() = previousMonth()

    fun goToNextMonth() = nextMonth()

    /**
     * Supplies the selection state of the dates shown and hears the user's choices.
     */
    interface CalendarListener {
        fun getSelectedDate(): Date?
        fun isDateEnabled(date: Date): Boolean
        fun isDateSelected(date: Date): Boolean
        fun onSelectionConfirmed()
        fun onItemSelected(calendarItem: DayItem)
        fun onCalendarReset()
    }
}
