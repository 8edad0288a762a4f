/*
 * Holds the state of a date picker that has a month heading and a row of week dates, both taken
 * from a CalendarManager. DatePickerFactory.create reads the week dates once, so the row keeps
 * those dates. The month heading asks the manager again each time it is formatted.
 */
package com.velroren.android.ui.screen.subscription.configuration.core

import app.calendar.CalendarManager
import java.util.Calendar
import java.util.Date

data class UIDatePicker(
    val monthlyPicker: MonthlyPicker,
    val weeklyPicker: WeeklyPicker,
    val startDate: Date,
) {
    /**
     * This and selectedDate are declared outside the constructor, so equals, hashCode and copy
     * ignore them. selectedDate stays null until something assigns it.
     */
    var onChanged: (() -> Unit)? = null
    var selectedDate: Date? = null

    data class MonthlyPicker(val calendarManager: CalendarManager) {
        fun getDisplayText(): String {
            return "${calendarManager.getMonthName()}, ${calendarManager.getCurrentYear()}"
        }

        fun formatMonthTitle(): String = getDisplayText()
    }

    data class WeeklyPicker(
        val weekDays: List<Item>
    ) {
        data class Item(val date: Date)
    }

    object DatePickerFactory {
        fun create(calendarManager: CalendarManager): UIDatePicker {
            val monthlyPicker = MonthlyPicker(calendarManager = calendarManager)
            val weeklyPicker = WeeklyPicker(
                weekDays = calendarManager.getWeekDates().map {
                    WeeklyPicker.Item(
                        date = it
                    )
                }
            )

            // This is one day before the moment of creation, with the time of day kept. For
            // example, 10:00 on the first of a month gives 10:00 on the last day of the month
            // before.
            val startDate = Calendar.getInstance().apply {
                add(Calendar.DATE, -1)
            }.time

            return UIDatePicker(
                monthlyPicker = monthlyPicker,
                weeklyPicker = weeklyPicker,
                startDate = startDate
            )
        }
    }
}
