/*
 * Lists dates as rounded day cells, each showing a weekday label or the localized "Today" above
 * the day number. The cell whose day matches selectedDate is marked as selected. Selection is
 * drawn by DayCellView.setSelected, which animates the background, stroke and text colours between
 * two palettes and toggles a small dot. onBindViewHolder sets isSelected on every bind, so a
 * change to selectedDate shows only on cells bound afterwards.
 */
package app.subscription

import android.animation.AnimatorSet
import android.content.Context
import android.text.format.DateUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import animation.Transition.BackgroundColorTransition
import animation.Transition.StrokeColorTransition
import animation.Transition.TextColorTransition
import units.dp
import util.DateFormatter
import drawable.DrawableBuilder
import app.localization2.AppColors
import app.localization2.SubscriptionStrings
import styling.applyTypography
import app.ui.NatureTextView
import app.ui2.RecyclerLayoutParams
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams
import java.util.Date

class DayAdapter : BaseAdapter<Date, DayAdapter.DayCellView>() {

    var selectedDate: Date? = null

    var onDaySelected: ((Date) -> Unit)? = null

    override fun bindCellView(cellView: DayCellView, position: Int) {
        // Reports the date at this position to onDaySelected, if one is set.
        onDaySelected?.invoke(items[position])
    }

    /**
     * Calls super first, then overwrites the labels and the selection of the recycled cell, so
     * values from a previous date do not linger.
     */
    override fun onBindViewHolder(holder: BaseAdapter<Date, DayCellView>.CellViewHolder<DayCellView>, position: Int) {
        super.onBindViewHolder(holder, position)

        val cell = holder.view
        val date = items[position]

        // DateUtils.isToday checks against the current time at bind, so "Today" appears only on
        // the cell for the current day when it is bound.
        cell.titleLabel.text = if (DateUtils.isToday(date.time)) SubscriptionStrings.getString("today", "Today") else DateFormatter.format("EEE", date)
        cell.dayNumberLabel.text = DateFormatter.format("d", date)
        // Assigning isSelected runs DayCellView.setSelected, which animates only when the state
        // actually changes.
        cell.isSelected = DateFormatter.isSameDay(items[position], selectedDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<DayCellView> {
        return CellViewHolder(
            DayCellView(parent.context).apply {
                // Every cell is a fixed 48dp by 88dp.
                layoutParams = RecyclerLayoutParams(48.dp, 88.dp)
            }
        )
    }

    class DayCellView(context: Context) : LinearLayout(context) {

        val titleLabel = NatureTextView(context)

        val dayNumberLabel = NatureTextView(context).apply { applyTypography(Typography.M12) }

        /**
         * 8dp dot filled with MIST_FILL and no stroke, kept INVISIBLE until the cell is selected.
         */
        val selectionIndicator = View(context).apply {
            visibility = INVISIBLE
            background = DrawableBuilder(context).run {
                clearStroke()
                solidColor(AppColors.InputColors.MIST_FILL)
                build()
            }
        }

        /**
         * scaleAnimation takes the background from EMPTY_FILL to BLUE_WHITE_FILL; setSelected
         * plays it as is on select and a swapped copy on deselect.
         */
        val scaleAnimation = BackgroundColorTransition(
            AppColors.EMPTY_FILL,
            AppColors.InputColors.BLUE_WHITE_FILL
        )

        /**
         * alphaAnimation takes the 2dp stroke from EMPTY_FILL to FOCUS_FILL.
         */
        val alphaAnimation = StrokeColorTransition(
            AppColors.EMPTY_FILL,
            AppColors.InputColors.FOCUS_FILL
        )

        /**
         * colorAnimation is applied to both labels, taking their text from TAB_FILL to
         * TAB_DEEP_GREEN.
         */
        val colorAnimation = TextColorTransition(
            AppColors.TabColors.TAB_FILL,
            AppColors.TabColors.TAB_DEEP_GREEN
        )

        init {
            // Fill and stroke start as EMPTY_FILL, the same as the transitions' from colours, so
            // the first selection animates from what is already drawn.
            background = DrawableBuilder(context).run {
                solidColor(AppColors.EMPTY_FILL)
                strokeColor(AppColors.EMPTY_FILL)
                strokeWidth(2.dp)
                cornerRadius(12.dp)
                build()
            }

            orientation = VERTICAL

            gravity = Gravity.CENTER

            addView(Space(context), LinearParams.LinearParamsFactory.weightWidthOne())
            addView(titleLabel, LinearParams(1f, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(dayNumberLabel, LinearParams(1f, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(selectionIndicator, LinearParams(8.dp, 8.dp))
            addView(Space(context), LinearParams.LinearParamsFactory.weightWidthOne())
        }

        /**
         * Animates only on a real change, and super runs last, so isSelected still holds the old
         * value while it is compared.
         */
        override fun setSelected(selected: Boolean) {
            if (selected != isSelected) {

                val dayNumber = dayNumberLabel
                val title = titleLabel
                val indicator = selectionIndicator

                if (selected) {
                    indicator.visibility = VISIBLE

                    // Selected: shows the dot and plays the four transitions together; the text
                    // transition is created twice, once for each label.
                    val set = AnimatorSet()
                    set.playTogether(
                        scaleAnimation.createAnimator(this),
                        alphaAnimation.createAnimator(this),
                        colorAnimation.createAnimator(title),
                        colorAnimation.createAnimator(dayNumber)
                    )
                    set.start()
                } else {
                    indicator.visibility = INVISIBLE

                    // Deselected: hides the dot at once and plays new transitions with from and to
                    // swapped, returning to the unselected colours.
                    val set = AnimatorSet()
                    set.playTogether(
                        BackgroundColorTransition(scaleAnimation.toColor, scaleAnimation.fromColor).createAnimator(this),
                        StrokeColorTransition(alphaAnimation.toColor, alphaAnimation.fromColor).createAnimator(this),
                        TextColorTransition(colorAnimation.toColor, colorAnimation.fromColor).createAnimator(title),
                        TextColorTransition(colorAnimation.toColor, colorAnimation.fromColor).createAnimator(dayNumber)
                    )
                    set.start()
                }
            }

            super.setSelected(selected)
        }
    }
}
