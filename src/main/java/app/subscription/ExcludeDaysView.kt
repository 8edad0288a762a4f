/*
 * Renders a titled list of exclude-day choices from a UIPackageExcludeDay, one radio-style row per
 * item. showExcludeDays rebuilds the list from scratch: it clears the container, adds a row per
 * item, and marks as selected the rows whose item is in selectedDays. Each row also gets a click
 * listener built from the whole model, its item and the row. A row's look follows View selection,
 * because ExcludeDayItemView.setSelected swaps the radio icon and its tint.
 */
package app.subscription

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.view.setPadding
import units.dp
import drawable.DrawableBuilder
import app.localization2.AppColors
import app.localization2.SubscriptionStrings
import styling.applyTypography
import app.ui.IconView
import app.ui.NatureTextView
import app.ui.dialog.ExcludeDayItemClickListener as DialogClickListener
import app.ui2.setMargins
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageExcludeDay
import com.velroren.android.ui.view.Typography
import com.velroren.nzcodebase.ui.LinearParams

class ExcludeDaysView(context: Context) : LinearLayout(context) {

    val excludeDaysContainer = LinearLayout(context).apply {
        orientation = VERTICAL
    }

    init {
        val title = NatureTextView(context).apply {
            text = SubscriptionStrings.getString("excludeTitle", "Which days would you like to exclude from your Subscription package?")
            applyTypography(Typography.B14)
        }

        orientation = VERTICAL
        // The title has a 10dp bottom margin and each row a 10dp top margin, so the first row sits
        // 20dp under the title and later rows sit 10dp apart.
        setPadding(20.dp)

        addView(title, LinearParams.LinearParamsFactory.matchWidthWrapHeight().setMargins(bottom = 20.dp / 2))
        addView(excludeDaysContainer, LinearParams.LinearParamsFactory.matchWidthWrapHeight().setMargins(start = 0, top = 0, end = 0, bottom = 0))
    }

    fun bind(uiPackageExcludeDay: UIPackageExcludeDay) = showExcludeDays(uiPackageExcludeDay)

    fun showExcludeDays(uiPackageExcludeDay: UIPackageExcludeDay) {
        // Clearing first makes repeated calls replace the rows instead of appending duplicates.
        this.excludeDaysContainer.removeAllViews()
        // Selection comes from contains on selectedDays, so it depends on the items' equality; an
        // empty selectedDays leaves every row unselected.
        uiPackageExcludeDay.items.forEach { item ->
            ExcludeDayItemView(context, item).also { view ->
                view.isSelected = uiPackageExcludeDay.selectedDays.contains(item)

                this.excludeDaysContainer.addView(
                    view,
                    LinearParams.LinearParamsFactory.matchWidthWrapHeight().setMargins(top = 20.dp / 2)
                )

                // Each row gets its own listener instance, holding the model, that row's item and
                // the row view.
                view.setOnClickListener(
                    DialogClickListener(uiPackageExcludeDay, item, view)
                )
            }
        }
    }

    class ExcludeDayItemView(
        context: Context,
        excludeItem: UIPackageExcludeDay.ExcludeItem,
    ) : LinearLayout(context) {

        val iconView = IconView(context).apply {
            // 11dp padding inside the 42dp box leaves a 20dp area for the icon.
            setPadding(11.dp)
        }

        init {
            val nameTextView = NatureTextView(context).apply {
                text = excludeItem.name
                includeFontPadding = false
                applyTypography(Typography.M16)
            }

            // Outline only: 12dp rounded corners with a 2dp LIGHT_GRAY_FILL stroke and no fill
            // colour set here.
            background = DrawableBuilder(context).run {
                cornerRadius(12.dp)
                strokeColor(AppColors.InputColors.LIGHT_GRAY_FILL)
                strokeWidth(2.dp)
                build()
            }

            // At least 58dp tall, with the icon and name centred vertically.
            minimumHeight = 58.dp
            gravity = Gravity.CENTER_VERTICAL

            addView(iconView, LinearParams(42.dp, 42.dp))
            addView(nameTextView, LinearParams.LinearParamsFactory.weightWrapHeight())
        }

        /**
         * Runs on every assignment, not only on a change, so the isSelected = false assigned in
         * showExcludeDays still sets the empty radio icon and its tint.
         */
        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)

            iconView.setIcon(
                when (selected) {
                    true -> "radio_full"
                    false -> "radio_empty"
                }
            )

            iconView.setColor(
                when (selected) {
                    true -> AppColors.InputColors.FOCUS_FILL
                    false -> AppColors.InputColors.ACTIVE_FILL
                }
            )
        }
    }

    companion object {

        const val viewType = 0
    }
}
