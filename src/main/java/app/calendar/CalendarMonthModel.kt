/*
 * Builds the cells of a month grid: seven weekday-initial headers, then whole weeks of dates,
 * padded with the end of the previous month and the start of the next. displayCalendar holds the
 * shown month. setListener, nextMonth and previousMonth move it, and each of them rebuilds
 * dayCells through refreshDays. Each date cell asks the listener whether it is enabled or
 * selected. Cells built before setListener therefore keep the defaults (enabled, not selected)
 * until the next rebuild.
 */
package app.calendar

import app.calendar.CalendarManager.CalendarListener
import app.calendar.model.DayItem
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class CalendarMonthModel : CalendarManager {

    /**
     * Starts at today with the time cleared; cells are built from its month and year only.
     */
    private val displayCalendar: GregorianCalendar = GregorianCalendar().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private var dayCells: List<DayItem> = emptyList()

    private var listener: CalendarListener? = null

    private fun getMonthValue() = displayCalendar.get(Calendar.MONTH)
    private fun getYearValue() = displayCalendar.get(Calendar.YEAR)
    /**
     * True when there is no listener or no selected date; otherwise true only if the selected
     * date's month is earlier than the displayed one, comparing the year first.
     */
    override fun isSelectedBeforeMonth(): Boolean = listener?.getSelectedDate()?.let {
        val date = GregorianCalendar().apply { time = it }
        date.get(Calendar.YEAR) < getCurrentYear() || (date.get(Calendar.YEAR) == getCurrentYear() && date.get(Calendar.MONTH) < getMonthValue())
    } ?: true

    /**
     * Seven consecutive days starting from the current moment, not from the displayed month, each
     * keeping the current time of day.
     */
    override fun getWeekDates(): ArrayList<Date> {
        val c = Calendar.getInstance()
        val dates = ArrayList<Date>()
        for (i in 0..6) {
            dates.add(c.time)
            c.add(Calendar.DAY_OF_MONTH, 1)
        }
        return dates
    }

    override fun refreshDays() {
        val month = getMonthValue()
        val year = getYearValue()

        // DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday gets 3 leading cells,
        // filled from the previous month.
        val numberOfEmptyCells = GregorianCalendar(year, month, 1).get(Calendar.DAY_OF_WEEK) - 1
        val daysList = (1..GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH)).toList()

        val numberOfWeeks = (numberOfEmptyCells + daysList.size) / 7.0F

        // A header row plus date rows. For 3 leading cells and 31 days: 34 / 7 ≈ 4.86 truncates to
        // 4, and +2 gives 6 rows = 42 cells. Exactly 35 gives 5.0, which is reduced to 4, so also
        // 42. For 6 + 31 = 37: 5.29 truncates to 5, giving 7 rows = 49 cells.
        val totalNumberOfCells = ((if (numberOfWeeks == 5.0f) numberOfWeeks - 1 else numberOfWeeks).toInt() + 2) * 7

        dayCells= (0 until totalNumberOfCells).map {
            if (it < 7) {
                val day = it + 1
                // shortWeekdays is indexed from 1 (Sunday) to 7, so the headers run Sunday to
                // Saturday as English initials.
                DayItem.DayNameItem(if (day in 0..7) DateFormatSymbols(Locale.ENGLISH).shortWeekdays[day].first().toString() else "wrong")
            } else {
                var monthSelection = 11 // December when stepping back from January
                var yearSelection = year
                var dateSelected: Int? = null
                val newIndex = it - 7
                if (newIndex in numberOfEmptyCells until (numberOfEmptyCells + daysList.size)) {
                    monthSelection = getMonthValue()
                    dateSelected = daysList[newIndex - numberOfEmptyCells]
                } else if (newIndex < numberOfEmptyCells) {
                    val prevYearDays: List<Int>
                    if (getMonthValue() > 0) {
                        monthSelection = getMonthValue() - 1
                        prevYearDays = (1..GregorianCalendar(getYearValue(), getMonthValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)).toList()
                    } else {
                        yearSelection = getYearValue() - 1
                        prevYearDays = (1..GregorianCalendar(getYearValue() - 1, 11, 1).getActualMaximum(Calendar.DAY_OF_MONTH)).toList()
                    }
                    // leading cells count backwards from the last day of the previous month
                    val listWindow = prevYearDays.asReversed()
                    // Equals numberOfEmptyCells - newIndex - 1. With 3 leading cells, newIndex 0
                    // reads reversed index 2 (day 29 of a 31-day month) and newIndex 2 reads index
                    // 0 (day 31).
                    val position = numberOfEmptyCells - it + 6
                    dateSelected = listWindow[position]

                } else {
                    val nextYearDays: List<Int>
                    if (getMonthValue() < 11) {
                        monthSelection = getMonthValue() + 1
                        nextYearDays = (1..GregorianCalendar(getYearValue(), getMonthValue() + 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)).toList()
                    } else {
                        yearSelection = getYearValue() + 1
                        monthSelection = 0
                        nextYearDays = (1..GregorianCalendar(getYearValue() + 1, 0, 1).getActualMaximum(Calendar.DAY_OF_MONTH)).toList()
                    }
                    // The first cell after the month's last day gets index 0, which is day 1 of
                    // the following month.
                    dateSelected = nextYearDays[newIndex - daysList.size - numberOfEmptyCells]

                }

                // Parsed in the default time zone, so each date is local midnight of that day.
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("$yearSelection-${String.format("%02d", monthSelection + 1)}-${String.format("%02d", dateSelected)}")!!

                val isEnabled = listener?.isDateEnabled(date) ?: true
                val isSelected = listener?.isDateSelected(date) ?: false

                DayItem.DateItem(date, isEnabled, isSelected)
            }
        }
    }

    override fun getCurrentYear(): Int = getYearValue()

    override fun getDays(): List<DayItem> {
        // Builds only when empty; a list built earlier is returned unchanged until refreshDays
        // runs again.
        if (dayCells.isEmpty()) refreshDays()
        return dayCells
    }

    /**
     * Uses the default locale, unlike the English weekday headers.
     */
    override fun getMonthName(): String = DateFormatSymbols().months[getMonthValue()]


    override fun confirmSelection(): Boolean {
        listener?.onSelectionConfirmed()
        return true
    }

    override fun setListener(adapter: CalendarListener) {
        listener = adapter
        // Moves the display to the selected date's month before rebuilding, so the grid opens on
        // that month.
        listener?.getSelectedDate()?.let { displayCalendar.time = it }
        refreshDays()
    }


    override fun nextMonth() {
        // Calendar.add rolls the year over at December and clamps the day, so 31 January plus one
        // month gives the last day of February.
        displayCalendar.add(Calendar.MONTH, +1)
        refreshDays()
    }

    override fun previousMonth() {
        displayCalendar.add(Calendar.MONTH, -1)
        refreshDays()
    }


}
