/*
 * Builds the start-date section of the subscription setup screen: a title row with a month label,
 * a two-tab bar, and a switcher that holds a horizontal day list and a month calendar. The
 * construction in init only lays out the views; bindData connects them to a UIDatePicker. A single
 * selection lambda is shared by the day list adapter and the CalendarDateController, so a pick on
 * either page updates both pages and the picker model. The tab bar's listener switches switcher
 * pages and runs whatever title-update lambda the latest bindData installed.
 */
package com.velroren.android.ui.screen.subscription.configuration.sub

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.DateFormatter.formatDate
import util.DateFormatter.isSameDay
import drawable.DrawableBuilder
import app.grid.CalendarView
import app.launch.ScreenSizeTracker
import app.localization2.AppColors
import app.localization2.SubscriptionStrings
import units.dpToPx
import styling.setTypography
import app.subscription.CalendarDateController
import app.subscription.DayAdapter
import app.ui.AppTextView
import app.ui.ViewSwitcher2
import app.ui.components.TagView
import app.ui.ext.setTextColorValue
import app.ui.listener.HalfSpacingDecoration
import app.ui2.symmetricMargins
import com.velroren.android.ui.screen.subscription.configuration.core.UIDatePicker
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import com.velroren.nzcodebase.ui.NZTabBarView
import java.util.Date

/**
 * Vertical stack of title row, tab bar and page switcher, in that order.
 */
class DatePickerSectionView(context: Context) : LinearLayout(context) {

    private val startDateTitleView: AppTextView
    private val monthTitleView: AppTextView
    /**
     * Shared by calendarView (passed in at construction) and bindData, which sets its selected
     * day, max date and callback.
     */
    private val dateSelection: CalendarDateController
    private val dateAdapter: DayAdapter
    private val calendarView: CalendarView
    private val contentSwitcher: ViewSwitcher2
    /**
     * Stays null until bindData runs, so tab taps before binding only switch pages.
     */
    private var tabSelectedListener: ((NZTabBarView.Tab) -> Unit)? = null

    init {
        dateSelection = CalendarDateController()
        dateAdapter = DayAdapter()

        startDateTitleView = AppTextView(context).apply {
            text = SubscriptionStrings.getString("selectStartDate", "Select Start Date")
            setTypography(Typography.B14)
        }
        monthTitleView = AppTextView(context).apply {
            textAlignment = TEXT_ALIGNMENT_VIEW_END
            setTypography(Typography.R14)
            setTextColorValue(AppColors.TabColors.TAB_ACTIVE)
        }
        calendarView = CalendarView(
            context = context,
            dateSelection = dateSelection
        )

        // The switcher takes the width from ScreenSizeTracker at construction time.
        contentSwitcher = ViewSwitcher2(context, ScreenSizeTracker.currentSize.width).apply {
            addPage(
                view = RecyclerView(context).apply {
                    // With clipToPadding off, day items still draw inside the padding area while
                    // they scroll.
                    clipToPadding = false
                    layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
                    adapter = dateAdapter
                    // The 10dp vertical padding and 10dp item spacing are half of 20dp; at density
                    // 2, 20dp is 40px, so each is 20px.
                    setPaddingRelative(
                        20.dpToPx(),
                        (20.dpToPx() / 2),
                        20.dpToPx(),
                        (20.dpToPx() / 2)
                    )
                    addItemDecoration(HalfSpacingDecoration(spacing = (20.dpToPx() / 2)))
                },
                pageID = "weekly"
            )

            addPage(
                view = calendarView,
                pageID = "monthly"
            )
        }

        // The initial tab id "weekly" matches the first page added to the switcher, and tab ids
        // must match page ids for showPage to find them.
        val builder = NZTabBarView.TabBarBuilder(context, "weekly").apply {
            val weeklyTab = TagView(context).apply {
                setText(SubscriptionStrings.getString("weekly", "Weekly"))
            }
            addTab(
                tab = weeklyTab,
                id = "weekly"
            )
            val monthlyTab = TagView(context).apply {
                setText(SubscriptionStrings.getString("monthly", "Monthly"))
            }
            addTab(
                tab = monthlyTab,
                id = "monthly"
            )
            spacing = 8.dpToPx()
            listener = object : NZTabBarView.TabSelectedListener {
                override fun onTabSelected(tab: NZTabBarView.Tab) {
                    // Runs the bound title update before the page switch.
                    tabSelectedListener?.invoke(tab)

                    when (tab.id) {
                        "monthly" -> {
                            // The monthly page is shown without animation, while the weekly page
                            // animates.
                            contentSwitcher.showPage(
                                pageID = "monthly",
                                animated = false
                            )
                        }

                        "weekly" -> {
                            contentSwitcher.showPage(
                                pageID = "weekly",
                                animated = true
                            )
                        }
                    }
                }
            }
        }

        val tabBarView = NZTabBarView(context, builder).apply {
            val background = DrawableBuilder(context).apply {
                cornerRadius(12.dpToPx())
                solidColor(AppColors.InputColors.OFF_WHITE_FILL)
            }.build()
            setBackground(background)
            setPadding(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
        }

        orientation = VERTICAL
        // Title Section
        addView(
            LinearLayout(context).apply {
                addView(
                    startDateTitleView,
                    LinearParams.wrapContent()
                )
                // The weighted month label takes the row width left after the start-date title,
                // and VIEW_END alignment pushes its text to the far edge.
                addView(
                    monthTitleView,
                    LinearParams.weightWrapHeight()
                )
            },
            LinearParams.matchWidthWrapHeight().apply {
                setMargins(20.dpToPx(), 20.dpToPx() / 2, 20.dpToPx(), 20.dpToPx() / 2)
            }
        )

        // Tab Section
        addView(
            tabBarView,
            LinearParams.matchWidthWrapHeight().apply {
                symmetricMargins(horizontal = 20.dpToPx())
            }
        )

        addView(contentSwitcher, LinearParams.matchWidthWrapHeight())
    }

    /**
     * Exposes the start-date title view itself.
     */
    val startDateTitleTextView get() = startDateTitleView

    /**
     * Delegates to bindData.
     */
    fun bind(uiDatePicker: UIDatePicker) = bindData(uiDatePicker)

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    fun bindData(uiDatePicker: UIDatePicker) {

        val startOfMonth = uiDatePicker.startDate
        // The weekly page's title is the month and year of the picker's start date.
        monthTitleView.text = formatDate("MMMM, yyyy", startOfMonth)

        // weekly
        val rawDates: List<Date> = uiDatePicker.weeklyPicker.weekDays.map { it.date }
        val dataList: List<Date> = rawDates

        // startIndex is the tapped day's position and endIndex is the old selection's position;
        // both are read before selectedDate is reassigned, so the old and new cells are both
        // redrawn afterwards.
        val dateSelected = { dateSet: Date ->
            val startIndex = dataList.indexOfFirst { It -> isSameDay(It, dateSet) }
            val endIndex = dataList.indexOfFirst { It -> isSameDay(It, uiDatePicker.selectedDate) }

            dateAdapter.selectedDate = dateSet
            dateSelection.selectedDay = dateSet
            calendarView.refresh(uiDatePicker.monthlyPicker.calendarManager)

            if (uiDatePicker.selectedDate != dateSet) {
                // Date equality compares exact instants, so the same calendar day at a different
                // time still counts as a change and fires onChanged.
                uiDatePicker.selectedDate = dateSet
                uiDatePicker.onChanged?.invoke()
            }

            dateAdapter.notifyItemChanged(startIndex)
            dateAdapter.notifyItemChanged(endIndex)
        }

        // The adapter gets the week's dates, the current selection and the shared callback.
        dateAdapter.setItems(dataList)
        dateAdapter.selectedDate = uiDatePicker.selectedDate
        dateAdapter.onDaySelected = dateSelected

        // monthly
        dateSelection.maxDate = startOfMonth
        // The calendar side receives the same selection and the same lambda as the day list, which
        // keeps both pages in sync.
        dateSelection.selectedDay = uiDatePicker.selectedDate
        dateSelection.onDateSelected = dateSelected

        // This lambda is replaced on every bind, so titles always come from the latest
        // UIDatePicker.
        tabSelectedListener = { tab ->
            monthTitleView.text = if (tab.id == "monthly") {
                uiDatePicker.monthlyPicker.formatMonthTitle()
            } else {
                formatDate("MMMM, yyyy", uiDatePicker.startDate)
            }
        }

        // After each calendar change, the title shows the monthly picker's title, and a layout
        // pass is queued.
        calendarView.bind(uiDatePicker.monthlyPicker.calendarManager) {
            monthTitleView.text = uiDatePicker.monthlyPicker.formatMonthTitle()
            contentSwitcher.post(contentSwitcher::requestLayout)
        }

        // Posting defers requestLayout until after the current bind work and adapter updates have
        // been queued.
        contentSwitcher.post(contentSwitcher::requestLayout)
    }
}
